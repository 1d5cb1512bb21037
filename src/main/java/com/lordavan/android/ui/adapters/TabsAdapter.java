/*
 * Lists conference menu entries, each row showing a name and an icon, and opens the entry's screen
 * when the row is tapped. bindView fills the holder and sets a new click listener, which starts
 * the activity through Navigator and then records an analytics event for the entry. The adapter's
 * context must be an Activity, because the click path casts it to one.
 */
package com.lordavan.android.ui.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.models.ConfMenu;
import com.lordavan.android.utils.AccountUtils;
import com.lordavan.android.utils.UIUtils;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class TabsAdapter extends RecyclerViewAdapter<ConfMenu> {

	public TabsAdapter(Context context) {
		super(context);
	}

	/**
	 * setOnClickListener replaces any listener left from an earlier bind, so a recycled row only
	 * opens the item it currently shows.
	 */
	@Override
	public void bindView(final ConfMenu item, int position, RecyclerView.ViewHolder holder) {
		final TabsViewHolder tabsViewHolder = (TabsViewHolder) holder;
		tabsViewHolder.bind(item);
		tabsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If starting the activity throws ActivityNotFoundException, doFlurry is skipped
				// and a short toast appears instead, so only successful opens are logged.
				try {
					Navigator.startActivity((Activity) getContext(), item);
					doFlurry(item);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getContext(), "activity not found", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View view = getLayoutInflater().inflate(R.layout.list_item_menu, parent, false);
		return new TabsViewHolder(view);
	}

	/**
	 * Logs one Flurry event named after the menu entry, with the current account id and the
	 * conference id as its parameters.
	 */
	private void doFlurry(ConfMenu menu) {
		Map<String, String> fParams = new HashMap<String, String>();
		fParams.put("userId", Integer.toString(AccountUtils.getCurrentAccountId()));
		fParams.put("confId", menu.confId);
		Map<String, String> fParamsChinese = new HashMap<String, String>();
		fParamsChinese.put("confId", menu.confId);

		// Ids are matched by their integer value: for example, an entry with id 14 logs "Maps",
		// and ids without a case log nothing.
		switch (Integer.valueOf(menu.id)) {
			case 17:
				FlurryAgent.logEvent("General_Infomation", fParams);
				break;
			case 18:
				FlurryAgent.logEvent("Connections", fParams);
				break;
			case 15:
				FlurryAgent.logEvent("Sponsors", fParams);
				break;
			case 14:
				FlurryAgent.logEvent("Maps", fParams);
				break;
			case 12:
				FlurryAgent.logEvent("Program", fParams);
				break;
			case 13:
				FlurryAgent.logEvent("Speakers", fParams);
				break;
			case 16:
				FlurryAgent.logEvent("Exhibitors", fParams);
				break;
			case 20:
				FlurryAgent.logEvent("Social_Media", fParams);
				break;
			case 19:
				FlurryAgent.logEvent("My_Schedule", fParams);
				break;
			case 22:
				FlurryAgent.logEvent("Custom_Info", fParams);
				break;
			case 21:
				FlurryAgent.logEvent("Custom_Polling", fParams);
				break;
		}
	}

	static class TabsViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.image_menu_icon)
        ImageView mIconView;

        @InjectView(R.id.text_menu_name)
        TextView mNameView;

		/**
		 * Injection happens once per holder, so bind only sets the name and icon on views that are
		 * already found.
		 */
		public TabsViewHolder(View view) {
			super(view);
			ButterKnife.inject(this, view);
		}

		public void bind(ConfMenu confMenu) {
			mNameView.setText(confMenu.name);
			mIconView.setImageResource(UIUtils.getDrawable(confMenu.defaultImage));
		}
	}
}
