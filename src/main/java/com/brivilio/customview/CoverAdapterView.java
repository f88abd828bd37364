/*
 * Declares click and selection listener types whose callbacks receive a CoverAdapterView instead
 * of an AdapterView as the parent, so CoverFlow can pass itself; the interface adds no methods of
 * its own.
 */
package com.brivilio.customview;

import android.view.View;
import android.widget.Adapter;

/**
 * An adapter view as CoverFlow's listeners see it: CoverFlow hands itself to them as the parent.
 */
public interface CoverAdapterView<T extends Adapter> {

	public interface OnItemClickListener {
		void onItemClick(CoverAdapterView<?> parent, View view, int position,
				long id);
	}

	public interface OnItemSelectedListener {
		void onItemSelected(CoverAdapterView<?> parent, View view,
				int position, long id);

		void onNothingSelected(CoverAdapterView<?> parent);
	}
}
