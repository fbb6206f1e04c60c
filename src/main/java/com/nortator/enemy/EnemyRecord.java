/*
 * One enemy record as EnemyLoader fills it, with speed already scaled by 1.5.
 */
package com.nortator.enemy;

public final class EnemyRecord {
	public int kind;
	public int lane;
	public float speed;
	public int delay;
	public int count;
}
