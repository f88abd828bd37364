/*
 * Extends Gallery so every child cover is drawn through a perspective matrix worked out from how
 * far its centre is from the gallery's centre. The listener setters wrap the caller's
 * CoverAdapterView listener in an AdapterView one that passes view, position and id on unchanged
 * and gives CoverFlow itself as the parent. Gallery asks getChildStaticTransformation for each
 * child as it draws, so the look follows the covers as they scroll.
 */
package com.brivilio.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

/**
 * A Gallery in the cover-flow look: the selected cover faces the user, its neighbours are turned
 * and set back the further they stand from the middle.
 */
public class CoverFlow extends Gallery implements CoverAdapterView<SpinnerAdapter> {

	/** How far a cover one cover width or more from the middle is set back and turned. */
	private static final float SET_BACK = 0.2f;
	/**
	 * How much a cover one width away loses of its width; its outer edge loses half this share of
	 * its height.
	 */
	private static final float TURN = 0.5f;

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(final CoverAdapterView.OnItemClickListener listener) {
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				listener.onItemClick(CoverFlow.this, view, position, id);
			}
		});
	}

	public void setOnItemSelectedListener(final CoverAdapterView.OnItemSelectedListener listener) {
		super.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				listener.onItemSelected(CoverFlow.this, view, position, id);
			}

			public void onNothingSelected(AdapterView<?> parent) {
				listener.onNothingSelected(CoverFlow.this);
			}
		});
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		float width = child.getWidth(), height = child.getHeight();
		// A child not yet laid out has width 0; returning false draws it untransformed and avoids
		// dividing by zero.
		if (width == 0) {
			return false;
		}
		// -1 for a cover a whole width left of the middle, 1 for one a whole width right of it.
		float offset = (child.getLeft() + width / 2 - getWidth() / 2) / width;
		// Capped at 1, so every cover a width or more away gets the same set-back and turn.
		float distance = Math.min(1, Math.abs(offset));

		// The cover is set back (smaller), turned (narrower) and its outer edge is the farther.
		float scale = 1 - SET_BACK * distance;
		// At distance 1 on a 200 x 200 cover: scale 0.8, half width 100 * 0.8 * 0.5 = 40, near
		// half height 80, far half height 80 * 0.75 = 60.
		float halfWidth = width / 2 * scale * (1 - TURN * distance);
		float nearHalf = height / 2 * scale;
		float farHalf = nearHalf * (1 - TURN / 2 * distance);
		// A positive offset puts the cover right of the middle, so its right edge is the outer,
		// shorter one; to the left the two swap.
		float leftHalf = offset > 0 ? nearHalf : farHalf;
		float rightHalf = offset > 0 ? farHalf : nearHalf;
		float x = width / 2, y = height / 2;
		// setPolyToPoly maps these four corners, clockwise from top-left, onto the matching shown
		// points, which stay centred on the cover's middle.
		float[] cover = { 0, 0, width, 0, width, height, 0, height };
		float[] shown = { x - halfWidth, y - leftHalf, x + halfWidth, y - rightHalf,
				x + halfWidth, y + rightHalf, x - halfWidth, y + leftHalf };

		// Clears what an earlier call left in t before setting only the matrix.
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		t.getMatrix().setPolyToPoly(cover, 0, shown, 0, 4);
		return true;
	}
}
