/*
 * Lists a conference's connections with a text filter. setData keeps only the items whose name,
 * position or company contains the current search string, and passes that filtered list to the
 * base class. Tapping a row opens the connection's detail screen for the conference id given at
 * construction. Changing the search string affects only data set after the change.
 */
package com.lordavan.android.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.models.ConfConnection;
import com.lordavan.android.ui.views.SquareSimpleDraweeView;
import com.lordavan.android.utils.ImageDisplayHelper;

import java.util.ArrayList;

public class MyConnectionsAdapter extends RecyclerViewAdapter<ConfConnection> {

    /**
     * Passed along with each tapped connection so the detail screen knows which conference it
     * belongs to.
     */
    private String mConfId;

    /**
     * Starts empty so that, before any search, every item with at least one non-empty field passes
     * the filter.
     */
    private String mSearchString = "";

    public MyConnectionsAdapter(Context context,String confId) {
        super(context);
        mConfId = confId;
    }

    /**
     * Each bind sets a new click listener that captures this item, replacing the one from the
     * holder's previous row.
     */
    @Override
    public void bindView(final ConfConnection item, int position, RecyclerView.ViewHolder holder) {
        ConnectionViewHolder viewHolder = (ConnectionViewHolder) holder;
        viewHolder.bind(item);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast needs the context to be an Activity.
                Navigator.startConnectionDetailActivity((Activity)getContext(),item,mConfId);
            }
        });
    }

    public void setSearchString(String searchString){
        // Applies from the next setData or updateData call on.
        this.mSearchString = searchString;
    }

    @Override
    public void setData(ArrayList<ConfConnection> data) {
        // The filter is applied here; updateData goes through setData, so it is filtered too.
        ArrayList<ConfConnection> newData = doSearch(data);
        // The base class receives the filtered copy, never the caller's list.
        super.setData(newData);
    }

    @Override
    public void updateData(ArrayList<ConfConnection> data) {
        // Adds no filtering of its own and only delegates.
        super.updateData(data);
    }

    /**
     * Keeps the input order and builds a new list; a null list throws when the loop starts.
     */
    private ArrayList<ConfConnection> doSearch(ArrayList<ConfConnection> data){
        ArrayList<ConfConnection> results = new ArrayList<>();

        for (ConfConnection conf:data){
            if(isConfHaveContainSearchString(conf)){
                results.add(conf);
            }
        }

        return results;
    }

    private boolean isConfHaveContainSearchString(ConfConnection conf){
        // The match is case-sensitive and substring-based; the isEmpty guards skip null or empty
        // fields. With search "And", a name "Sandra" matches but "andrew" does not. With an empty
        // search every non-empty field matches, so only items whose three fields are all empty are
        // dropped. A null search string throws on any item with a non-empty field.
        return  (!TextUtils.isEmpty(conf.getName()) && conf.getName().contains(mSearchString)) ||
                (!TextUtils.isEmpty(conf.position) && conf.position.contains(mSearchString)) ||
                (!TextUtils.isEmpty(conf.company) && conf.company.contains(mSearchString));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = getLayoutInflater().inflate(R.layout.list_item_connection,viewGroup,false);
        return new ConnectionViewHolder(view);
    }

    public static class ConnectionViewHolder extends RecyclerView.ViewHolder{

        @InjectView(R.id.image_connection_photo)
        SquareSimpleDraweeView squareSimpleDraweeView;
        @InjectView(R.id.text_list_item_connection_name)
        TextView textNameView;
        @InjectView(R.id.text_list_item_connection_position)
        TextView textPositionView;
        @InjectView(R.id.text_list_item_connection_company)
        TextView textCompanyView;

        public ConnectionViewHolder(View view){
            super(view);
            ButterKnife.inject(this,view);

        }

        public void bind(ConfConnection confConnection){

            // Loads the photo with size arguments 200 and 200 through the direct variant of the
            // image helper.
            ImageDisplayHelper.displayNetWorkImageDirect(squareSimpleDraweeView,confConnection.getPhoto(),200,200);
            textNameView.setText(confConnection.getName());
            textPositionView.setText(confConnection.position);
            textCompanyView.setText(confConnection.company);
        }
    }
}
