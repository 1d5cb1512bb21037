/*
 * Shows tweets found by a search built from a conference's stored Twitter account and tags, and
 * lets the user refresh for newer tweets, scroll to the end for older ones, and post a tweet.
 * onCreate reads the conference id from the launching URI and starts a background database read
 * that builds the query. It then starts either the browser login (no stored token) or the search.
 * The login comes back through onNewIntent with a verifier, which GetAccessToken exchanges and
 * stores before searching. The scroll listener, onRefresh and GetTweets share the paging bounds
 * mMaxId and mSinceId and the flags isLoading, hasWarned and mCanLoadMore. GetTweets merges each
 * result into mItems and switches between the loading, list and empty views.
 */
package com.lordavan.android.ui.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import butterknife.InjectView;
import butterknife.OnClick;

import com.lordavan.android.R;
import com.lordavan.android.models.ConfDetail;
import com.lordavan.android.provider.ConfDbAdapter;
import com.lordavan.android.ui.adapters.StatusAdapter;
import com.lordavan.android.ui.decorations.DividerItemDecoration;
import com.lordavan.android.ui.views.DelegatedSwipeRefreshLayout;
import com.lordavan.android.ui.views.ViewDelegate;
import com.lordavan.android.utils.AccountUtils;
import com.lordavan.android.utils.PrefUtils;
import com.lordavan.android.utils.TwitterUtil;
import com.flurry.android.FlurryAgent;
import com.laputapp.utilities.Lists;
import com.laputapp.utilities.Strings;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import twitter4j.Paging;
import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

public class SocialActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ViewDelegate {
    private static final String DEFAULT_QUERY = "confplus";
    /**
     * Joins search terms. createTagString trims the last one by this string's length.
     */
    private static final String SUFFIX_OR = " OR ";
    /**
     * twTag holds several tags split on this, e.g. "#a;#b".
     */
    private static final String TAG_SEPARATOR = ";";

    private String keyword = "";
    private String keywordForDisplay = "";
    /**
     * Text the post dialog starts with: account and tags joined by spaces.
     */
    private String keywordForPost = "";
    private String mConfId;
    /**
     * Set when a next-page load starts and cleared by updateRecyclerView. While set, scrolling
     * starts no further page, and GetTweets hides the load-more footer when it finishes.
     */
    private boolean hasWarned = false;
    /**
     * True from GetTweets.onPreExecute to its onPostExecute; both run on the main thread.
     */
    private boolean isLoading = false;
    /**
     * Starts false, so no page load can start until a non-refresh result qualifies in
     * isCanLoadMore.
     */
    private boolean mCanLoadMore = false;
    /**
     * The paging bounds are read by GetTweets on its worker thread. A value of zero or below means
     * no bound, and both start at 0.
     */
    private long mMaxId;
    private long mSinceId;
    private StatusAdapter mAdapter;
    /**
     * Index 0 is treated as the newest tweet (onRefresh takes its id as since id). The last index
     * is treated as the oldest (the scroll listener derives the next max id from it).
     */
    protected ArrayList<Status> mItems = Lists.newArrayList();


    @InjectView(R.id.view_loading_switcher)
    ViewSwitcher mSwitcherLoading;

    @InjectView(R.id.view_content)
    LinearLayout mContentView;

    @InjectView(R.id.view_content_switcher)
    ViewSwitcher mSwitcherContent;
    @InjectView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @InjectView(R.id.swipe_refresh_layout)
    DelegatedSwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.view_load_more)
    ViewStub mLoadMore;
    @InjectView(android.R.id.empty)
    TextView mEmptyView;

    private ProgressDialog pd = null;


    /**
     * Page size. A result shorter than this stops further page loads.
     */
    private int LOAD_ITEM_LIMIT = 10;
    private String mQuery;
    /**
     * Id of the last status in the previous qualifying result; canLoadMore compares against it and
     * updates it.
     */
    private long lastId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set. A finish() inside it does not end this method, so the
        // layout is still built and a task still starts.
        parseDataFromIntent();
        setContentView(R.layout.activity_social);
        // Must precede setupLoadMore, which casts the layout manager set here.
        setRecyclerView();
        setupLoadMore();
        setupRefreshLayout();
        String token = PrefUtils.getTwitterToken(this);
        // No stored token means no login yet, so the browser login starts instead of a search.
        if (Strings.isBlank(token)) {
            new TwitterAuthenticateTask(this).execute();
        } else {
            new GetTweets().execute();
        }
    }

    /**
     * Takes the conference id from the "confid" query parameter of the launching URI. A missing
     * URI or an empty id finishes the activity.
     */
    private void parseDataFromIntent() {
        Intent intent = getIntent();

        Uri uri = intent.getData();

        if (uri == null) {
            finish();
        } else {
            mConfId = uri.getQueryParameter("confid");
            if (TextUtils.isEmpty(mConfId)) {
                finish();
            } else {
                // mQuery changes only in createQueryString, right after the database read on the
                // AsyncTask thread, so GetTweets (queued after it on the same serial executor) reads
                // the conference's query; anything reading it earlier sees this default.
                mQuery = "@confplus";
                keywordForPost = mQuery;
                getSocialQuery();
            }
        }
    }

    private void getSocialQuery() {
        // The database read runs off the main thread. createQueryString runs inside the
        // transaction, on the worker thread.
        new AsyncTask<Void, Void, ConfDetail>() {

            @Override
            protected ConfDetail doInBackground(Void... params) {
                ConfDbAdapter dba = null;
                ConfDetail confDetail = null;
                try {
                    dba = new ConfDbAdapter(SocialActivity.this);
                    dba.open();
                    dba.startTransaction();
                    confDetail = dba.getConfDetail(mConfId);
                    dba.setTransactionSuccessful();
                    createQueryString(confDetail);
                } catch (IOException ex) {
                    ex.printStackTrace();
                } finally {
                    if (dba != null) {
                        dba.endTransaction(); // Always called
                        dba.close();
                    }
                }
                return confDetail;
            }

            @Override
            protected void onPostExecute(ConfDetail confDetail) {
                super.onPostExecute(confDetail);
            }
        }.execute();
    }

    private void createQueryString(ConfDetail confDetail) {
        if (confDetail != null) {
            StringBuffer sb = new StringBuffer();
            StringBuffer sbPost = new StringBuffer();

            if (!TextUtils.isEmpty(confDetail.twAcct)) {
                sb.append("@");
                sb.append(confDetail.twAcct);
                sbPost.append("@");
                sbPost.append(confDetail.twAcct);
            }

            // The joiner goes in only when both an account and tags exist, so neither string
            // starts or ends with it.
            if (!TextUtils.isEmpty(confDetail.twAcct) && !TextUtils.isEmpty(confDetail.twTag)) {
                sb.append(SUFFIX_OR);
                sbPost.append(" ");
            }

            final String[] tagStrings = createTagString(confDetail);
            if (tagStrings != null && !TextUtils.isEmpty(confDetail.twTag)) {
                sb.append(tagStrings[0]);
                sbPost.append(tagStrings[1]);
            }
            mQuery = sb.toString();
            keywordForPost = sbPost.toString();
        }
    }

    /**
     * Returns the tag list joined two ways: index 0 with " OR " for the search, index 1 with
     * spaces for the post. Returns null when twTag is empty.
     */
    private String[] createTagString(ConfDetail confDetail) {
        String[] result = new String[2];
        final StringBuffer sbQuery = new StringBuffer();
        final StringBuffer sbPost = new StringBuffer();

        if (!TextUtils.isEmpty(confDetail.twTag)) {
            final String[] strings = confDetail.twTag.split(TAG_SEPARATOR);
            for (final String string : strings) {
                sbQuery.append(string);
                sbQuery.append(SUFFIX_OR);
                sbPost.append(string);
                sbPost.append(" ");
            }
            // Drops the trailing joiner, e.g. "#a OR #b OR " becomes "#a OR #b". The next line
            // drops the final space of the post text.
            sbQuery.delete(sbQuery.length() - SUFFIX_OR.length(), sbQuery.length());
            sbPost.deleteCharAt(sbPost.length() - 1);
            result[0] = sbQuery.toString();
            result[1] = sbPost.toString();
        } else {
            return null;
        }
        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consume;
        // The action bar's home button closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            consume = true;
        } else {
            consume = super.onOptionsItemSelected(item);
        }
        return consume;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws only when tweets are loaded, so a resume before the first result does not
        // replace the loading view with the "No Data" view.
        if (!mItems.isEmpty()) {
            updateRecyclerView();
        }
    }

    @OnClick(R.id.btn_post)
    public void onClick(View view) {
        doPost();
    }

    private void doPost() {
        final String token = PrefUtils.getTwitterToken(this);
        final String secret = PrefUtils.getTwitterSecret(this);
        // Without both stored values, the browser login starts, as in onCreate.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(secret)) {
            final EditText editText = new EditText(this);
            editText.setGravity(Gravity.LEFT | Gravity.TOP);
            editText.setMaxLines(4);
            editText.setLines(5);
            // setBackground exists from API 16. Versions up to that use the older
            // setBackgroundDrawable to clear the background.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                editText.setBackground(null);
            } else {
                editText.setBackgroundDrawable(null);
            }
            editText.setContentDescription(null);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            // Prefills the account and tags plus a newline, and puts the cursor at the end so the
            // user types below them.
            editText.setText(keywordForPost + "\n");
            editText.setSelection(editText.getText().length());
            new AlertDialog.Builder(this)
                    .setTitle(R.string.social_post_dialog_title)
                    .setView(editText)
                    .setPositiveButton(R.string.social_post_dialog_post_btn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Sends the edited text as it stands when the user confirms. The
                            // cancel button only closes the dialog.
                            new SendTweet().execute(editText.getText().toString());
                        }
                    })
                    .setNegativeButton(R.string.social_post_dialog_cancel_btn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).show();
        } else {
            new TwitterAuthenticateTask(this).execute();
        }
    }

    /**
     * Clearing hasWarned lets the scroll listener start the next page again. The adapter gets the
     * whole list each time.
     */
    protected void updateRecyclerView() {
        if (!isFinishing()) {
            hasWarned = false;
            mAdapter.updateData(mItems);
            if (mItems.isEmpty()) {
                showEmptyView("No Data");
            } else {
                showContentView();
            }
        }
    }

    /**
     * Triggers the next page near the end of the list. It holds the activity through a weak
     * reference and does nothing once that is gone or finishing.
     */
    private static class WeakScrollListener extends RecyclerView.OnScrollListener {
        private static final int VISIBLE_THRESHOLD = 1;
        private final LinearLayoutManager mLayoutManager;
        private final WeakReference<SocialActivity> mTarget;

        public WeakScrollListener(LinearLayoutManager layoutManager, SocialActivity target) {
            mLayoutManager = layoutManager;
            mTarget = new WeakReference<>(target);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = mLayoutManager;
            // The number of attached child views counts as the visible item count.
            int visibleItemCount = recyclerView.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            final SocialActivity target = mTarget.get();
            if (target == null || target.isFinishing()) {
                return;
            }

            // Loads when the items left below the viewport reach the first visible position plus
            // the threshold. Example: 10 items, 4 visible, first visible at 5 gives 10 - 4 = 6 <=
            // 5 + 1, so a page loads.
            if (!target.hasWarned && target.mCanLoadMore && !target.isLoading && totalItemCount != 0 && (totalItemCount - visibleItemCount) <= (firstVisibleItemPosition + VISIBLE_THRESHOLD)
                    && target.mCanLoadMore) {
                // A since id of -1 clears the lower bound; GetTweets applies only positive ids.
                // The max id (inclusive) becomes one below the id of the last (oldest) loaded
                // tweet, so the next page continues below it.
                target.mSinceId = -1;
                final int size = target.mItems.size();
                target.mMaxId = target.mItems.get(size - 1).getId() - 1;
                onLoadMore();
            }
        }

        /**
         * Rechecks the flags, shows the footer and sets hasWarned before the task starts, so later
         * scroll events start no second page.
         */
        private void onLoadMore() {
            final SocialActivity target = mTarget.get();

            if (target != null && !target.isLoading && target.mCanLoadMore) {
                target.showMoreProgress();
                target.hasWarned = true;
                target.new GetTweets().execute();
            }
        }
    }

    /**
     * The listener needs the LinearLayoutManager set in setRecyclerView.
     */
    private void setupLoadMore() {
        WeakScrollListener scrollListener = new WeakScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager(),
                this);
        mRecyclerView.setOnScrollListener(scrollListener);

        mLoadMore.setLayoutResource(R.layout.view_load_more);
        // After inflate, setVisibility on the stub applies to the inflated footer, which is how
        // hideMoreProgress and showMoreProgress toggle it.
        mLoadMore.inflate();
        hideMoreProgress();
    }

    /**
     * Reports whether this result ends on a different status than the last call. Example: two
     * pages both ending with id 500 give false the second time. Every non-empty call overwrites
     * lastId, so call order matters. A null or empty list returns true without changing lastId.
     */
    private boolean canLoadMore(List<Status> statuses) {
        if (statuses == null || statuses.size() == 0) {
            return true;
        }
        Status lastOne = statuses.get(statuses.size() - 1);
        long curLastId = lastOne.getId();
        boolean result = lastId != curLastId;
        lastId = curLastId;
        return result;
    }

    public void setupRefreshLayout() {
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.refresh_progress_1,
                R.color.refresh_progress_2,
                R.color.refresh_progress_3);
        // The layout also consults this activity as its delegate, through isReadyForPull.
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setViewDelegate(this);
    }

    @Override
    public void onRefresh() {
        // Clearing the upper bound and setting the since id to the newest shown tweet asks only
        // for newer tweets. With an empty list, mSinceId keeps its previous value, which is 0
        // before any refresh, so a full first page loads.
        mMaxId = -1;
        if (mItems != null && mItems.size() > 0) {
            mSinceId = mItems.get(0).getId();
        }
        new GetTweets().execute();
    }

    @Override
    public boolean isReadyForPull() {
        // Returns true when the list can still scroll up (direction -1), i.e. it is not at the
        // top.
        return ViewCompat.canScrollVertically(mRecyclerView, -1);
    }


    void setRecyclerView() {
        // Fixed size lets item changes skip re-measuring the RecyclerView itself.
        mRecyclerView.setHasFixedSize(true);
        final DividerItemDecoration itemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new StatusAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    protected void startRefreshing() {
        if (!isFinishing()) {
            // Posts the change to the next animation frame instead of setting it right away.
            ViewCompat.postOnAnimation(mSwipeRefreshLayout, new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(true);
                }
            });
        }
    }

    protected void stopRefreshing() {
        if (!isFinishing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }


    protected void showLoadingView() {
        // The outer switcher holds two children, the loading view and the content switcher. Going
        // back to the previous child shows the loading view.
        if (!isFinishing() && mSwitcherLoading.getCurrentView().getId() == R.id.view_content_switcher) {
            mSwitcherLoading.showPrevious();
        }
    }

    public void hideMoreProgress() {
        mLoadMore.setVisibility(View.GONE);
    }

    public void showMoreProgress() {
        mLoadMore.setVisibility(View.VISIBLE);
    }

    protected void showContentView() {
        if (!isFinishing()) {
            // Moves the outer switcher off the loading view. The inner switcher then goes to the
            // recycler child if it is not already shown.
            if (mSwitcherLoading.getCurrentView().getId() == R.id.view_loading) {
                mSwitcherLoading.showNext();
            }
            if (mSwitcherContent.getCurrentView().getId() != R.id.view_recycler) {
                mSwitcherContent.showPrevious();
            }

        }
    }

    protected void showEmptyView() {
        if (!isFinishing()) {
            if (mSwitcherLoading.getCurrentView().getId() == R.id.view_loading) {
                mSwitcherLoading.showNext();
            }
            // The inner switcher's child other than the recycler is the one that shows the empty
            // state.
            if (mSwitcherContent.getCurrentView().getId() == R.id.view_recycler) {
                mSwitcherContent.showNext();
            }
        }
    }

    private void showEmptyView(String empty) {
        showEmptyView();
        mEmptyView.setText(empty);
    }


    /**
     * Static and holding the context weakly, so the running task does not keep a closed activity
     * alive. It fetches a request token and opens its login page in a browser; onNewIntent handles
     * the callback URI.
     */
    static class TwitterAuthenticateTask extends AsyncTask<String, String, RequestToken> {
        ProgressDialog progressDialog = null;

        WeakReference<Context> mWeakRef;

        TwitterAuthenticateTask(Context context) {
            mWeakRef = new WeakReference<Context>(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Context context = mWeakRef.get();
            // Without a live context no dialog is shown, but the task still runs.
            if (progressDialog == null && context != null) {
                progressDialog = ProgressDialog.show(context, "Loading",
                        "Getting data from Twitter...");
                progressDialog.setCancelable(true);
            }
        }


        public Context getContext() {
            return mWeakRef.get();
        }

        /**
         * After completing background task Dismiss the progress dialog
         * **/
        @Override
        protected void onPostExecute(RequestToken requestToken) {

            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            Context context = mWeakRef.get();

            // The login page opens only when a token with a non-empty URL came back and the
            // context still exists.
            if (context != null && requestToken != null &&
                    !TextUtils.isEmpty(requestToken.getAuthenticationURL())) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(requestToken.getAuthenticationURL()));
                context.startActivity(intent);
            }
        }

        @Override
        protected RequestToken doInBackground(String... params) {

            return TwitterUtil.getInstance().getRequestToken();
        }

    }


    /**
     * Posts the given text with the stored token and secret. Analytics are logged only after
     * updateStatus returns, so a failed post logs nothing. A TwitterException yields false and a
     * "not sent" toast.
     */
    public class SendTweet extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... info) {
            String msg = info[0];
            try {
                String token = PrefUtils.getTwitterToken(SocialActivity.this);
                String secret = PrefUtils.getTwitterSecret(SocialActivity.this);
                AccessToken accessToken = new AccessToken(token, secret);

                Twitter twitter = TwitterUtil.getInstance().getTwitterFactory().getInstance(accessToken);

                twitter.updateStatus(msg);

                doFlurry(msg);
                return true;
            } catch (TwitterException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean sent) {
            Toast.makeText(SocialActivity.this, sent ? "Tweet sent!" : "Tweet not sent", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Runs one search page with the current query and bounds and merges the result into mItems on
     * the main thread.
     */
    public class GetTweets extends AsyncTask<Void, Void, List<twitter4j.Status>> {

        @Override
        protected List<twitter4j.Status> doInBackground(Void... params) {

            // Paging only carries the count and bounds; getStatus copies them onto the search
            // Query, again applying only positive bounds.
            Paging paging = new Paging();

            paging.setCount(LOAD_ITEM_LIMIT);

            if (mMaxId > 0) {
                paging.setMaxId(mMaxId);
            }

            if (mSinceId > 0) {
                paging.setSinceId(mSinceId);
            }

            Twitter twitter = TwitterUtil.getInstance().getTwitter();

            return getStatus(twitter, paging);
        }

        /**
         * Returns null when the search throws a TwitterException.
         */
        List<twitter4j.Status> getStatus(Twitter twitter, Paging paging) {
            List<twitter4j.Status> tweets = null;
            try {

                Query query = new Query(processQuery(mQuery));
                query.setCount(paging.getCount());
                if (paging.getMaxId() > 0) {
                    query.setMaxId(paging.getMaxId());
                }
                if (paging.getSinceId() > 0) {
                    query.setSinceId(paging.getSinceId());
                }
                QueryResult queryResult = twitter.search(query);
                tweets = queryResult.getTweets();
            } catch (TwitterException e) {
                e.printStackTrace();
            }
            return tweets;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isLoading = true;
        }

        @Override
        protected void onPostExecute(List<twitter4j.Status> statuses) {
            super.onPostExecute(statuses);
            isLoading = false;
            // hasWarned is set only by a next-page load, so only those loads hide the footer here.
            if (hasWarned) {
                hideMoreProgress();
            }
            // pd is set by GetAccessToken after a fresh login, and its dialog closes here.
            if (null != pd) {
                pd.dismiss();
            }
            // A refresh (since id set) says nothing of older pages, so only other loads decide
            // whether more can load.
            if (mSinceId <= 0) {
                mCanLoadMore = isCanLoadMore(statuses);
            }

            if (statuses != null) {
                // A refresh (since id set) brings newer tweets, which go above the ones shown.
                mItems.addAll(mSinceId > 0 ? 0 : mItems.size(), statuses);
            }
            updateRecyclerView();
            // Ends the swipe spinner for every load, whether it was a refresh or not.
            stopRefreshing();
        }
    }

    /**
     * Example with a limit of 10: 10 results ending on a new id give true; 7 results give false.
     * canLoadMore runs for any non-null list before the size test, so lastId also updates on short
     * pages.
     */
    private boolean isCanLoadMore(List<Status> statuses) {
        return statuses != null && canLoadMore(statuses) &&
                statuses.size() >= LOAD_ITEM_LIMIT;
    }

    /**
     * Formats the query with "%s", which returns a non-null query's text unchanged and turns null
     * into the string "null".
     */
    protected String processQuery(final String query) {
        return String.format("%s", query);
    }

    public class GetAccessToken extends AsyncTask<String, Void, AccessToken> {
        @Override
        protected AccessToken doInBackground(String... oauth) {
            try {
                // Exactly one argument, the verifier, is accepted; any other count returns null.
                if (oauth != null && oauth.length == 1) {
                    String verifier = oauth[0];
                    RequestToken requestToken = TwitterUtil.getInstance().getRequestToken();

                    Twitter twitter = TwitterUtil.getInstance().getTwitter();
                    // Exchanges the request token and verifier for an access token. A
                    // TwitterException yields null.
                    return twitter.getOAuthAccessToken(requestToken, verifier);
                }
            } catch (TwitterException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(AccessToken accessToken) {
            super.onPostExecute(accessToken);

            if (accessToken != null) {
                String token = accessToken.getToken();
                String secret = accessToken.getTokenSecret();
                // Storing both values makes later onCreate and doPost calls skip the login.
                PrefUtils.markTwitterToken(SocialActivity.this, token);
                PrefUtils.markTwitterSecret(SocialActivity.this, secret);
                // The dialog is closed by the GetTweets started on the next line.
                pd = ProgressDialog.show(SocialActivity.this, "Loading", "Getting data from Twitter...");
                new GetTweets().execute();
            } else {
                showEmptyView("获取AccessToken失败");
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getData() != null) {
            final Uri uri = intent.getData();
            // Only the login callback URI is handled. Any URI containing "denied" is treated as a
            // refusal and ignored, as is one without an oauth_verifier.
            if (uri.toString().startsWith("oauth://com.lordavan.twitterlogin")) {
                // oauth confirm
                if (!uri.toString().contains("denied")) {
                    String verifier = uri.getQueryParameter("oauth_verifier");
                    if (!TextUtils.isEmpty(verifier)) {
                        new GetAccessToken().execute(new String[]{verifier});
                    }
                }
            }
        }
    }

    /**
     * Called from SendTweet's worker thread. It logs a "Tweet_posted" event with the current
     * account id and the conference id.
     */
    public void doFlurry(String msg) {
        Map<String, String> fParams = new HashMap<>();
        fParams.put("userID", Integer.toString(AccountUtils.getCurrentAccountId()));
        fParams.put("confID", mConfId);
        FlurryAgent.logEvent("Tweet_posted", fParams);
    }
}
