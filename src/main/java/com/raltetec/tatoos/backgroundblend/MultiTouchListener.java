/*
 * Lets a user drag, pinch-scale and twist a view by touch. onTouch first hands every event to
 * MultiTouchDetector. Its GestureListener callbacks turn two-finger motion into a TransformState,
 * which applyTransform applies as pivot, translation, clamped uniform scale and rotation.
 * One-finger drags are handled in onTouch through the active pointer id. While translation is
 * enabled, each touch also makes the touched layout BlendActivity's current item and syncs its
 * seekbars.
 */
package com.raltetec.tatoos.backgroundblend;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class MultiTouchListener implements View.OnTouchListener {
	public boolean rotationEnabled = true, scaleEnabled = true, translationEnabled = true;
	private float lastX,lastY;
	private int activePointerId = -1;
	private MultiTouchDetector gestureDetector = new MultiTouchDetector(new GestureListener());
	public float maximumScale = 10.0F;
	public float minimumScale = 0.1F;

	private class GestureListener extends MultiTouchDetector.ScaleListener {
		private float focusX, focusY;
		/**
		 * Overwritten in onScaleBegin with the span vector at the start of the gesture; onScale
		 * measures rotation against it and the focus shift against focusX and focusY from that
		 * same moment.
		 */
		private Vector2D last = new Vector2D(lastX,lastY);

		@Override
		public boolean onScaleBegin(View v, MultiTouchDetector detector) {
			focusX = detector.getFocusX();
			focusY = detector.getFocusY();
			last.set(detector.getCurrentSpanVector());
			return true;
		}

		@Override
		public boolean onScale(View v, MultiTouchDetector detector) {
			TransformState ts = new TransformState();
			ts.scale = scaleEnabled ? detector.getScaleFactor() : 1.0F;
			ts.rotation = rotationEnabled ? Vector2D.getAngle(last, detector.getCurrentSpanVector()) : 0.0F;
			ts.translateX = translationEnabled ? (detector.getFocusX() - focusX) : 0.0F;
			ts.translateY = translationEnabled ? (detector.getFocusY() - focusY) : 0.0F;
			ts.pivotX = focusX;
			ts.pivotY = focusY;
			ts.minScale = minimumScale;
			ts.maxScale = maximumScale;
			MultiTouchListener.applyTransform(v, ts);
			return false;
		}
	}

	/**
	 * Wraps a value by one turn into the -180..180 range, so 190 becomes -170 and -200 becomes
	 * 160; values more than one turn outside the range are shifted only once.
	 */
	private static float normalizeAngle(float angle) {
		if (angle > 180.0F) {
			angle -= 360.0F;
		} else if (angle < -180.0F) {
			angle += 360.0F;
		}

		return angle;
	}

	/**
	 * The delta is mapped through the view's matrix, which applies scale and rotation but not
	 * translation, because touch coordinates are local to the view; at scale 2, a 10 px local move
	 * becomes 20 px of translation.
	 */
	private static void translateView(View view, float dx, float dy) {
		float[] mappedVector = new float[]{dx, dy};
		view.getMatrix().mapVectors(mappedVector);
		view.setTranslationX(view.getTranslationX() + mappedVector[0]);
		view.setTranslationY(view.getTranslationY() + mappedVector[1]);
	}

	/**
	 * Changing the pivot alone would make a scaled or rotated view jump. So the screen position of
	 * the local origin is measured before and after the change, and the translation is shifted
	 * back by the difference.
	 */
	private static void pivotView(View view, float pivotX, float pivotY) {
		if (view.getPivotX() != pivotX || view.getPivotY() != pivotY) {
			float[] prevPoint = new float[]{0.0F, 0.0F};
			view.getMatrix().mapPoints(prevPoint);
			view.setPivotX(pivotX);
			view.setPivotY(pivotY);
			float[] currPoint = new float[]{0.0F, 0.0F};
			view.getMatrix().mapPoints(currPoint);
			float deltaY = currPoint[1] - prevPoint[1];
			view.setTranslationX(view.getTranslationX() - (currPoint[0] - prevPoint[0]));
			view.setTranslationY(view.getTranslationY() - deltaY);
		}
	}

	private static void applyTransform(View view, TransformState transformState) {
		pivotView(view, transformState.pivotX, transformState.pivotY);
		translateView(view, transformState.translateX, transformState.translateY);
		// Only scaleX is read and both axes get the same value, which keeps the scale uniform; for
		// example 8 × 1.5 = 12 is clamped to the maximum of 10.
		float newScaleX = Math.max(transformState.minScale, Math.min(transformState.maxScale, view.getScaleX() * transformState.scale));
		view.setScaleX(newScaleX);
		view.setScaleY(newScaleX);
		view.setRotation(normalizeAngle(view.getRotation() + transformState.rotation));
	}

	private class TransformState {
		public float minScale;
		public float maxScale;
		public float rotation;
		public float scale;
		public float translateX;
		public float translateY;
		public float pivotX;
		public float pivotY;
	}

	public boolean onTouch(View view, MotionEvent event) {
		int pureAction = event.getAction() & MotionEvent.ACTION_MASK;
		gestureDetector.onTouchEvent(view, event);
		if (translationEnabled) {
			view.bringToFront();

			// The touched view must be a RelativeLayout whose child 0 is the foreground ImageView
			// and child 1 the overlay ImageView.
			RelativeLayout layout = (RelativeLayout) view;
			BlendActivity.overlayImage = (ImageView) layout.getChildAt(1);
			ImageView foregroundImage = (ImageView) layout.getChildAt(0);

			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
				assert BlendActivity.overlayImage != null;
				BlendActivity.borderSeekbar.setProgress(BlendActivity.borderSeekbar.getMax() - BlendActivity.overlayImage.getImageAlpha());
			} else {
				assert BlendActivity.overlayImage != null;
				BlendActivity.borderSeekbar.setProgress(BlendActivity.borderSeekbar.getMax() - BlendActivity.overlayImage.getImageAlpha());
			}

			BlendActivity.sourceBitmap = ((BitmapDrawable) foregroundImage.getDrawable()).getBitmap();
			// The overlay's content description must hold an integer string, because
			// Integer.parseInt throws on anything else.
			BlendActivity.opacitySeekbar.setProgress(Integer.parseInt((String) BlendActivity.overlayImage.getContentDescription()));

			switch (pureAction) {
				case MotionEvent.ACTION_DOWN:
					lastX = event.getX();
					lastY = event.getY();
					activePointerId = event.getPointerId(0);
					break;
				case MotionEvent.ACTION_MOVE:
					int activeIndex = event.findPointerIndex(activePointerId);
					if (activeIndex == -1) {
						return true;
					}

					// lastX and lastY stay at the grab point. Coordinates are local to the view,
					// which moves with the finger, so cur minus last is the offset still to catch
					// up.
					float curX = event.getX(activeIndex);
					float curY = event.getY(activeIndex);
					// Dragging is skipped while a two-finger gesture is running, so the two
					// transforms do not compete.
					if (!gestureDetector.isInProgress()) {
						translateView(view, curX - lastX, curY - lastY);
					}
					break;
				case MotionEvent.ACTION_POINTER_UP:
					// the index of the pointer that went up is stored in the action's second byte
					int pointerIndex = (MotionEvent.ACTION_POINTER_INDEX_MASK & event.getAction()) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
					if (event.getPointerId(pointerIndex) != activePointerId) {
						return true;
					}

					// When the tracked finger is lifted, tracking moves to the other of the first
					// two pointers, and that pointer's position becomes the new grab point.
					int newPointerIndex = pointerIndex == 0 ? 1 : 0;
					lastX = event.getX(newPointerIndex);
					lastY = event.getY(newPointerIndex);
					activePointerId = event.getPointerId(newPointerIndex);
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					activePointerId = -1;
					break;
			}
		}

		return true;
	}
}
