package com.fennelin.ecom.mads;

/**
 * Work that runs once off the calling thread; AdTask$1 is the task that runs it.
 */
public abstract class AdTask {

	abstract void runInBackground();

	public void execute() {
		new AdTask$1(this).execute((Object[]) new String[0]);
	}
}
