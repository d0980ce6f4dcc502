/*
 * Shows one Button per purchase channel in a ListView, acting as its own ListAdapter over an
 * internal button list. Callers clear and add buttons before show. Each button's
 * PurchaseClickListener then dismisses the dialog and starts payment.
 */
package com.game.dy.support.purchase;

import android.app.Dialog;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.game.dy.support.DYSupportActivity;
import com.game.dy.support.DYUtils;
import com.prisalio.sanguokill.hd.mi.R;

import java.util.ArrayList;

public class DYPurchaseDialog extends Dialog implements ListAdapter {
	private ArrayList<Button> buttons;
	private ListView listView;

	public DYPurchaseDialog() {
		super(DYSupportActivity.getInstance(), R.style.dy_dialog);

		setContentView(R.layout.dy_purchasechannel_dialog);

		int screenWidth = DYUtils.screenWidth();

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Width is 60% of the screen width; for example a 1280 pixel screen gives (int)(0.6 *
		// 1280) = 768.
		lp.width = (int) (0.6 * screenWidth);
		getWindow().setAttributes(lp);

		buttons = new ArrayList<Button>();

		listView = findViewById(R.id.list);
		listView.setAdapter(this);
	}

	public final void clearButtons() {
		buttons.clear();
	}

	public final void addChannelButton(DYPurchaseInfo info) {
		Button btn = new Button(DYSupportActivity.getInstance());
		btn.setText(info.getName());
		btn.setOnClickListener(new PurchaseClickListener(this, info));
		buttons.add(btn);
	}

	/**
	 * Observers are not kept, so buttons added or cleared after the list has laid out are not
	 * announced to the ListView.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public boolean isEmpty() {
		return buttons.isEmpty();
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Returns the stored Button itself and ignores convertView, so a position always maps to
		// the same view instance.
		return buttons.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public int getCount() {
		return buttons.size();
	}

	@Override
	public boolean isEnabled(int position) {
		// Rows report disabled, so the ListView does not treat them as clickable items; clicks
		// reach each Button's own listener instead.
		return false;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
}
