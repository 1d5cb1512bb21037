/*
 * Builds a white single-choice list with a profile header above menu items from GlobalMenuAdapter.
 * init builds the header first, then the adapter, then routes the list's own item clicks to
 * onItemClick. Header taps go to an optional header listener held strongly. Item taps are
 * forwarded with their list position to a listener held only through a weak reference. updateData
 * refills the header from the current account, and updateNewMessageStatus passes the new-message
 * flag to the adapter.
 */
package com.lordavan.android.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordavan.android.R;
import com.lordavan.android.ui.adapters.GlobalMenuAdapter;
import com.lordavan.android.utils.AccountUtils;
import com.lordavan.android.utils.ImageDisplayHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;

public class GlobalMenuView extends ListView implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Only a weak reference is kept, so the caller must hold its own strong reference to the
     * listener or item clicks are dropped once it is collected.
     */
    private WeakReference<OnListItemClickListener> mWeakRef;
    private OnHeaderClickListener onHeaderClickListener;

    private GlobalMenuAdapter globalMenuAdapter;

    private SimpleDraweeView ivUserProfilePhoto;
    private TextView tvUserProfileName;
    private TextView tvUserProfilePosition;

    private String profilePhoto;

    private int avatarSize;

    public GlobalMenuView(Context context) {
        super(context);
        init();
    }


    private void init() {
        setChoiceMode(CHOICE_MODE_SINGLE);
        setBackgroundColor(Color.WHITE);
        // The header is added before the adapter is set, because ListView on older Android
        // releases refuses addHeaderView after setAdapter.
        setupHeader();
        setupAdapter();
        // Passing this picks the inherited AdapterView overload, since this class implements
        // AdapterView.OnItemClickListener, not OnListItemClickListener.
        setOnItemClickListener(this);
    }

    @SuppressWarnings("deprecation")
    private void setupAdapter() {
        globalMenuAdapter = new GlobalMenuAdapter(getContext());
        setAdapter(globalMenuAdapter);
    }

    @SuppressWarnings("deprecation")
    private void setupHeader() {
        avatarSize = getResources().getDimensionPixelSize(R.dimen.drawer_header_avatar_size);
        profilePhoto = "http://t12.baidu.com/it/u=4095575894,102452705&fm=32&s=A98AA55F526172A6F6A058E50300A060&w=623&h=799&img.JPEG";
        setHeaderDividersEnabled(true);
        View vHeader = LayoutInflater.from(getContext()).inflate(R.layout.view_drawer_header, null);
        ivUserProfilePhoto = (SimpleDraweeView) vHeader.findViewById(R.id.image_drawer_header_avatar);
        tvUserProfileName = (TextView) vHeader.findViewById(R.id.text_drawer_header_username);
        tvUserProfilePosition = (TextView) vHeader.findViewById(R.id.text_drawer_header_position);
        addHeaderView(vHeader);

        // The header handles its own taps, so they reach onClick and the header listener rather
        // than onItemClick.
        vHeader.setOnClickListener(this);
    }

    public void updateData() {
        tvUserProfileName.setText(AccountUtils.getCurrentName());
        tvUserProfilePosition.setText(AccountUtils.getCurrentAccount().position);
        // The avatar is requested only when the account has a photo; otherwise the header keeps
        // the image the layout shows.
        if (AccountUtils.getCurrentPhoto() != null)
            ImageDisplayHelper.displayNetWorkImage(ivUserProfilePhoto, AccountUtils.getCurrentPhoto(), 200, 200);
    }

    public void updateNewMessageStatus(boolean haveNewMessage) {
        globalMenuAdapter.updateNewMessageItems(haveNewMessage);
    }

    @Override
    public void onClick(View v) {
        if (onHeaderClickListener != null)
            onHeaderClickListener.onGlobalMenuHeaderClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the header view, so the first menu item arrives as position 1, not 0.
        OnListItemClickListener onListItemClickListener = mWeakRef == null ? null : mWeakRef.get();
        if (onListItemClickListener != null)
            onListItemClickListener.onListItemClick(view, position);
    }


    /**
     * list item click listener
     */
    public interface OnListItemClickListener {
        void onListItemClick(View view, int position);
    }

    /**
     * header click listener
     */
    public interface OnHeaderClickListener {
        void onGlobalMenuHeaderClick(View view);
    }


    public void setOnItemClickListener(OnListItemClickListener onItemClickListener) {
        this.mWeakRef = new WeakReference<>(onItemClickListener);
    }

    public void setOnHeaderClickListener(OnHeaderClickListener onHeaderClickListener) {
        this.onHeaderClickListener = onHeaderClickListener;
    }
}
