package com.brivirex.util;

import android.graphics.Rect;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * Routes each pointer of a multi-touch gesture to the targets that follow it. The activity hands
 * every touch event to dispatchTouchEvent before its views see it. A press goes to the registered
 * targets whose bounds hold it, and a view that registers with follow set while a pointer is down
 * (for example from its own onTouchEvent) follows that pointer too, until it is released or
 * claimed by another target.
 */
public final class TouchManager {

	/** One pointer that is down */
	private static final class Pointer {
		ArrayList<TouchTarget> targets = new ArrayList<TouchTarget>();
		float x;
		float y;
		long downTime;
	}

	private static TouchManager instance;

	/** Registered targets */
	private final ArrayList<TouchTarget> targets = new ArrayList<TouchTarget>();

	/** Pointers that are down, by pointer id */
	private final SparseArray<Pointer> pointers = new SparseArray<Pointer>();

	/** Id of the pointer pressed last, -1 once it is released */
	private int lastPointer = -1;

	private boolean enabled = true;

	public static TouchManager getInstance() {
		if (instance == null) {
			instance = new TouchManager();
		}
		return instance;
	}

	/**
	 * Registers a target for presses inside its bounds. With follow set it also follows the
	 * pointer pressed last, if that pointer is still down.
	 */
	public void register(TouchTarget target, boolean follow) {
		if (!targets.contains(target)) {
			targets.add(target);
		}
		if (follow && lastPointer != -1) {
			Pointer pointer = pointers.get(lastPointer);
			if (pointer != null && !pointer.targets.contains(target)) {
				pointer.targets.add(target);
			}
		}
	}

	public void unregister(TouchTarget target) {
		targets.remove(target);
		for (int i = 0; i < pointers.size(); i++) {
			pointers.valueAt(i).targets.remove(target);
		}
	}

	/**
	 * Hands every pointer that from follows to to. Returns true if from followed any; from is then
	 * told through onTapped that it lost its touch.
	 */
	public boolean claim(TouchTarget from, TouchTarget to) {
		boolean claimed = false;
		for (int i = 0; i < pointers.size(); i++) {
			ArrayList<TouchTarget> followers = pointers.valueAt(i).targets;
			if (followers.remove(from)) {
				if (!followers.contains(to)) {
					followers.add(to);
				}
				claimed = true;
			}
		}
		if (claimed && from.isTouchActive()) {
			from.onTapped();
		}
		return claimed;
	}

	/** Ends every gesture in progress: the targets following a pointer get its release */
	public void reset() {
		long now = SystemClock.uptimeMillis();
		for (int i = pointers.size() - 1; i >= 0; i--) {
			Pointer pointer = pointers.valueAt(i);
			pointers.removeAt(i);
			MotionEvent up = MotionEvent.obtain(pointer.downTime, now,
					MotionEvent.ACTION_UP, pointer.x, pointer.y, 0);
			release(pointer, up);
			up.recycle();
		}
		lastPointer = -1;
	}

	/** True while some target follows a pointer that is down */
	public boolean isFollowing() {
		for (int i = 0; i < pointers.size(); i++) {
			if (!pointers.valueAt(i).targets.isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/** While disabled, events are not routed */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Routes one event of the activity; call it before the views get the event. Returns true for
	 * a press that a registered target took, which the views should then not get; every other
	 * event goes on to the views as well.
	 */
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (!enabled) {
			return false;
		}
		boolean handled = false;
		int action = event.getActionMasked();
		// Offsets turn view coordinates into screen coordinates
		float offsetX = event.getRawX() - event.getX();
		float offsetY = event.getRawY() - event.getY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A new gesture: pointers left over from an unfinished one are released first
			reset();
		case MotionEvent.ACTION_POINTER_DOWN: {
			int index = event.getActionIndex();
			int id = event.getPointerId(index);
			Pointer pointer = new Pointer();
			pointer.x = event.getX(index) + offsetX;
			pointer.y = event.getY(index) + offsetY;
			pointer.downTime = event.getEventTime();
			for (TouchTarget target : new ArrayList<TouchTarget>(targets)) {
				Rect bounds = target.getBounds();
				if (bounds != null && bounds.contains((int) pointer.x, (int) pointer.y)) {
					pointer.targets.add(target);
				}
			}
			pointers.put(id, pointer);
			lastPointer = id;
			handled = send(pointer, event, MotionEvent.ACTION_DOWN, false);
			break;
		}
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getPointerCount(); i++) {
				Pointer pointer = pointers.get(event.getPointerId(i));
				if (pointer != null) {
					pointer.x = event.getX(i) + offsetX;
					pointer.y = event.getY(i) + offsetY;
					send(pointer, event, MotionEvent.ACTION_MOVE, true);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP: {
			int index = event.getActionIndex();
			int id = event.getPointerId(index);
			Pointer pointer = pointers.get(id);
			if (pointer != null) {
				pointers.remove(id);
				pointer.x = event.getX(index) + offsetX;
				pointer.y = event.getY(index) + offsetY;
				MotionEvent up = MotionEvent.obtain(pointer.downTime, event.getEventTime(),
						MotionEvent.ACTION_UP, pointer.x, pointer.y, event.getMetaState());
				release(pointer, up);
				up.recycle();
			}
			if (id == lastPointer) {
				lastPointer = -1;
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL:
			reset();
			break;
		}
		return handled;
	}

	/** Sends a single-pointer copy of the event at the pointer's screen position */
	private boolean send(Pointer pointer, MotionEvent source, int action, boolean drag) {
		if (pointer.targets.isEmpty()) {
			return false;
		}
		MotionEvent event = MotionEvent.obtain(pointer.downTime, source.getEventTime(), action,
				pointer.x, pointer.y, source.getMetaState());
		for (TouchTarget target : new ArrayList<TouchTarget>(pointer.targets)) {
			if (!drag || target.isDragEnabled()) {
				target.handleTouch(event);
			}
		}
		event.recycle();
		return true;
	}

	private void release(Pointer pointer, MotionEvent up) {
		for (TouchTarget target : pointer.targets) {
			target.handleTouch(up);
			if (target.isDragEnabled()) {
				target.onDragEnd();
			}
		}
	}
}
