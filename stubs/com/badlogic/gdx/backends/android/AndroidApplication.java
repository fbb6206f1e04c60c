// Engine stand-in: the Android backend. It sets the engine statics, runs the listener's create and
// then one render per frame on the main looper, and hands touches and keys to the input processor
// that the game registers. The renderer is a stand-in: the GL context does nothing.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;

public class AndroidApplication extends Activity {
    /** Frames are rendered 30 times a second. */
    public static final long FRAME_MILLIS = 1000 / 30;

    private ApplicationListener listener;
    private Handler handler;
    private boolean rendering;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!rendering) return;
            listener.render();
            Gdx.graphics.frameRendered(System.currentTimeMillis());
            // The next frame is posted FRAME_MILLIS (1000 / 30 = 33 ms in integer division) after
            // this render ends, on the main looper; libGDX renders continuously on its own GL
            // thread.
            handler.postDelayed(this, FRAME_MILLIS);
        }
    };

    /** Starts the engine with the game's listener. */
    public void initialize(ApplicationListener listener) {
        this.listener = listener;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        GL20 gl = new GL20() {
            @Override
            public void glClear(int mask) {
            }

            @Override
            public void glEnable(int cap) {
            }

            @Override
            public void glDisable(int cap) {
            }

            @Override
            public void glScissor(int x, int y, int width, int height) {
            }
        };
        Gdx.files = new Files();
        Gdx.gl = gl;
        Gdx.graphics = new Graphics(metrics.widthPixels, metrics.heightPixels, gl);
        Gdx.input = new Input();
        handler = new Handler(Looper.getMainLooper());
        listener.create();
        startRendering();
    }

    private void startRendering() {
        if (listener != null && !rendering) {
            rendering = true;
            handler.post(frame);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        startRendering();
    }

    @Override
    protected void onPause() {
        // Only the frame loop stops here; libGDX also calls the listener's pause, and resume on
        // return.
        rendering = false;
        if (handler != null) handler.removeCallbacks(frame);
        super.onPause();
    }

    private InputProcessor processor() {
        return Gdx.input == null ? null : Gdx.input.processor;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputProcessor input = processor();
        if (input == null) return false;
        int index = event.getActionIndex();
        int pointer = event.getPointerId(index);
        int x = (int) event.getX(index);
        int y = (int) event.getY(index);
        // Events reach the processor at once on the UI thread, while libGDX queues them and hands
        // them over on its render thread.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                input.touchDown(x, y, pointer, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                input.touchUp(x, y, pointer, 0);
                break;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getPointerCount(); i++) {
                    input.touchDragged((int) event.getX(i), (int) event.getY(i), event.getPointerId(i));
                }
                break;
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        InputProcessor input = processor();
        if (input == null) return super.onKeyDown(keyCode, event);
        input.keyDown(keyCode);
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        InputProcessor input = processor();
        if (input == null) return super.onKeyUp(keyCode, event);
        input.keyUp(keyCode);
        return true;
    }
}
