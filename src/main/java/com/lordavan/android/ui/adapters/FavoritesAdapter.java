/*
 * Lists the user's favorite conferences. Each row opens the conference when tapped, and its star
 * button removes it from favorites. A row tap logs an analytics event and checks the activity's
 * preloaded conference list. A match opens the dashboard with the preloaded launch image and
 * version; otherwise the detail screen opens with an update flag. Removal asks for confirmation
 * and then calls the conference service. On a successful reply it shows a toast, notifies the
 * listener, logs an event, and deletes the local row on a background thread. The activity's loader
 * is restarted after that delete. The context passed in must be a MainActivity, since several
 * paths cast it to one.
 */
package com.lordavan.android.ui.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.api.ServiceUtils;
import com.lordavan.android.api.service.ConfService;
import com.lordavan.android.models.ConfBasic;
import com.lordavan.android.provider.ConfDbAdapter;
import com.lordavan.android.ui.activities.MainActivity;
import com.lordavan.android.utils.AccountUtils;
import com.lordavan.android.utils.ImageDisplayHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flurry.android.FlurryAgent;
import com.laputapp.http.Response;
import com.laputapp.model.BaseModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;

public class FavoritesAdapter extends RecyclerViewAdapter<ConfBasic> {

    /**
     * Called only after the server accepts a cancel request, and before the local delete starts.
     */
    private CancelConfListener mCancelConfListener;

    private ConfService mConfService;

    /**
     * Scratch copy of the activity's preloaded conferences, cleared and refilled on every row tap,
     * so it holds no state between taps.
     */
    private ArrayList<ConfBasic> mPreLoadConfBasics;


    public FavoritesAdapter(Context context, CancelConfListener listener) {
        super(context);
        this.mCancelConfListener = listener;
        mPreLoadConfBasics = new ArrayList<>();
        this.mConfService = ServiceUtils.getApiService().confService();
    }

    @Override
    public void bindView(final ConfBasic item, int position, RecyclerView.ViewHolder holder) {
        FavoritesViewHolder viewHolder= (FavoritesViewHolder) holder;
        viewHolder.bind(item);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doFlurryPrivate(item);
                mPreLoadConfBasics.clear();
                // The cast needs getContext() to be a MainActivity, or the tap throws
                // ClassCastException.
                mPreLoadConfBasics.addAll(((MainActivity)getContext()).getPreLoadBasic());
                int j = -1;
                // There is no break, so the last matching index wins: for preloaded ids [a, b, a]
                // and an item with id a, j ends as 2.
                for(int i = 0; i < mPreLoadConfBasics.size(); i++){
                    if(mPreLoadConfBasics.get(i).id.equals(item.id)) j = i;
                }
                if(j!=-1){
                    ConfBasic confBasic = mPreLoadConfBasics.get(j);
                    // Copies only the launch image and version from the preloaded entry into the
                    // tapped item; its other fields stay as bound.
                    item.mLaunchImage = confBasic.mLaunchImage;
                    item.version = confBasic.version;
                    Navigator.startConfDashboard((Activity) getContext(), item);
                }else{
                    // When no preloaded entry has the same id, the item is flagged before the
                    // detail screen opens.
                    item.mShouldUpdate = true;
                    Navigator.startConfDetail((Activity) getContext(), item);
                }
            }
        });
        viewHolder.mIconFravoriteStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is removed until the user confirms; the negative button only closes the
                // dialog.
                new AlertDialog.Builder(getContext())
                        .setMessage(R.string.conf_basic_remove_event)
                        .setPositiveButton(R.string.conf_basic_remove_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                doCancelConf(item);
                            }
                        }).setNegativeButton(R.string.conf_basic_remove_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //do nothing
                            }
                        }).show();
            }
        });
    }

    private void doFlurryPrivate(ConfBasic item){
        Map<String,String> fParams = new HashMap<String, String>();
        // Sends the current account id as a decimal string with the conference id as event
        // parameters.
        fParams.put("userId", Integer.toString(AccountUtils.getCurrentAccountId()));
        fParams.put("confId",item.id);
        FlurryAgent.logEvent("Private_conference_accessed", fParams);
    }

    private void doCancelConf(final ConfBasic item){
        // The request runs asynchronously; the result reaches either success or failure in the
        // callback below.
        mConfService.cancelConf(AccountUtils.getCurrentAccountId(),item.id,new Callback<Response<BaseModel>>() {

            @Override
            public void success(Response<BaseModel> baseModelResponse, retrofit.client.Response response) {
                // An HTTP reply can still carry a refusal; in that case only the server's mMsg is
                // shown and nothing local changes.
                if(baseModelResponse.isSuccessed()){
                    Toast.makeText(getContext(), R.string.cancel_favorite_success, Toast.LENGTH_SHORT).show();
                    //refresh list
                    mCancelConfListener.cancelConfSuccess();
                    // The list is refreshed and the event logged before the local delete starts,
                    // so the database row is removed after the listener has already run.
                    doFlurryConfDelete(item);
                    deleteBasicLocal(item.id);
                }else {
                    Toast.makeText(getContext(), baseModelResponse.mMsg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Connection problems get a fixed localized message; every other kind of error
                // shows Retrofit's raw message text.
                if(error.getKind() == RetrofitError.Kind.NETWORK){
                    Toast.makeText(getContext(), R.string.common_connecting_error, Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void doFlurryConfDelete(ConfBasic item){
        Map<String,String> fParams = new HashMap<String, String>();
        fParams.put("userId", Integer.toString(AccountUtils.getCurrentAccountId()));
        fParams.put("confId",item.id);
        FlurryAgent.logEvent("Remove_conf_from_favorite", fParams);
    }

    /**
     * Runs the database delete on an AsyncTask background thread, then restarts the activity's
     * loader on the UI thread when the task finishes.
     */
    private void deleteBasicLocal(final String confId) {
        new AsyncTask<Void,Void,Void>(){

            @Override
            protected Void doInBackground(Void... params) {
                ConfDbAdapter confDbAdapter = null;
                try {
                    confDbAdapter = new ConfDbAdapter(getContext());
                    confDbAdapter.open();
                    confDbAdapter.startTransaction();
                    // Deletes only the row for this conference under the current account id, as a
                    // string.
                    confDbAdapter.deleteBasic(confId, Integer.toString(AccountUtils.getCurrentAccountId()));
                    // Reached only if deleteBasic did not throw, so the transaction is marked
                    // successful only when the delete completed.
                    confDbAdapter.setTransactionSuccessful();
                } catch (IOException e) {
                    e.printStackTrace();
                }finally {
                    // Null only if the ConfDbAdapter constructor itself threw; once it exists, the
                    // transaction is ended and the adapter closed whether or not an IOException
                    // occurred.
                    if(null != confDbAdapter){
                        confDbAdapter.endTransaction();
                        confDbAdapter.close();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Runs even when the delete threw, because the IOException is caught above, so the
                // loader reloads either way.
                super.onPostExecute(aVoid);
                ((MainActivity)getContext()).restartLoader();
            }
        }.execute();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Uses the base class's inflater; attachToRoot is false so the RecyclerView adds the row
        // itself.
        View view = getLayoutInflater().inflate(R.layout.list_item_favorite,viewGroup,false);
        return new FavoritesViewHolder(getContext(),view);
    }

    static class FavoritesViewHolder extends RecyclerView.ViewHolder{
        @InjectView(R.id.image_favorite_logo) SimpleDraweeView mLogoImageView;
        @InjectView(R.id.text_favorite_name) TextView mNameTextView;
        @InjectView(R.id.text_favorite_duration) TextView mDurationTextView;
        @InjectView(R.id.text_favorite_location) TextView mLocationTextView;
        @InjectView(R.id.icon_favorite_start) ImageButton mIconFravoriteStart;

        public FavoritesViewHolder(Context context, View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        public void bind(ConfBasic confBasic){
            // Hands the image reference to the display helper with size arguments 600 and 500.
            ImageDisplayHelper.displayNetWorkImage(mLogoImageView,confBasic.image, 600, 500);
            mNameTextView.setText(confBasic.name);
            // The duration text comes from ConfBasic.getDuration rather than from a stored field.
            mDurationTextView.setText(confBasic.getDuration());
            mLocationTextView.setText(confBasic.location);
        }
    }

    /**
     * Implemented by the list's owner to refresh after a successful removal.
     */
    public interface CancelConfListener{
        void cancelConfSuccess();
    }
}
