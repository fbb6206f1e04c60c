package app.anim;

/**
 * Told when an animation has played its last repeat.
 */
public interface AnimationListener {
}
