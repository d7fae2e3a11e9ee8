/*
 * Shows the exit screen: a grid of promoted apps above Yes and No buttons. The grid's cells and
 * click targets are read at bind and click time from the shared static list
 * BCM_MyApplication.appList. Tapping a cell opens that app's store listing. Yes closes the app's
 * task, No goes back to BCM_TapToStartActivity, and the back key does nothing.
 */
package business.card.maker.localAd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import business.card.maker.BCM_MyApplication;
import business.card.maker.R;

import com.squareup.picasso.Picasso;

public class BCM_AdViewExitActivity extends Activity {

    Context context;
    RecyclerView trendingList;
    ImageView yesButton, noButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.adview_layout_exit);
        context = this;
        // The grid is built only when the shared list has entries. Otherwise the recycler gets no
        // adapter and the screen shows just the two buttons.
        if (BCM_MyApplication.appList != null && BCM_MyApplication.appList.size() > 0) {
            trendingList = findViewById(R.id.ad_recycle_view_trending);
            trendingList.setHasFixedSize(true);
            // Freezing stops the RecyclerView from scrolling or re-laying out, so the grid stays
            // as first drawn.
            trendingList.setLayoutFrozen(true);
            // There are four columns per row, filled top to bottom; for example, 10 apps give rows
            // of 4, 4 and 2.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            trendingList.setLayoutManager(layoutManager);
            ExitAdapter adapter = new ExitAdapter(context);
            trendingList.setAdapter(adapter);
            // The row number from the click helper is used as an index into appList. This assumes
            // the list has not shrunk since the adapter was bound.
            AdClickHelper.attach(trendingList).onItemClickListener = new AdClickHelper.OnItemClickListener() {

                @Override
                public void onItemClick(int rowno) {
                    String appPackageName = BCM_MyApplication.appList.get(rowno).packageName;
                    // The market: URI is tried first. If no installed app can handle it,
                    // ActivityNotFoundException sends the user to the store's web page instead.
                    try {
                        context.startActivity(
                            new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + appPackageName)
                            )
                        );
                    } catch (ActivityNotFoundException anfe) {
                        context.startActivity(
                            new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)
                            )
                        );
                    }
                }
            };
        }
        yesButton = findViewById(R.id.exit_yes);
        noButton = findViewById(R.id.exit_no);
        yesButton.setOnClickListener(toStartListener);
        noButton.setOnClickListener(noClickListener);
    }


    /**
     * Back is swallowed so the user must answer with Yes or No.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * finishAffinity finishes this activity and every activity below it in the task with the same
     * affinity, which closes the app's screens. The lint suppression covers the call's minimum API
     * level.
     */
    @SuppressLint("NewApi")
    private ImageView.OnClickListener toStartListener = new ImageView.OnClickListener() {
        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {
            finishAffinity();
        }
    };

    /**
     * CLEAR_TOP finishes every activity above an existing BCM_TapToStartActivity, including this
     * exit screen, instead of stacking a second start screen.
     */
    private ImageView.OnClickListener noClickListener = new ImageView.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent in = new Intent(BCM_AdViewExitActivity.this, BCM_TapToStartActivity.class);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);
        }
    };


    /**
     * The adapter keeps no copy of the data. Both the count and each bound cell are read from
     * appList when RecyclerView asks for them.
     */
    final public class ExitAdapter extends RecyclerView.Adapter {
        Context context;

        ExitAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adview_listitem_exit, parent, false);
            return new AdViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            AdViewHolder trendingViewHolder = (AdViewHolder) viewHolder;
            // A failed icon load is ignored so the title below is still set.
            try {
                Picasso.with(context).load(BCM_MyApplication.appList.get(i).appIcon).into(trendingViewHolder.icon, null);
            } catch (Exception e) {
            }
            trendingViewHolder.title.setText(BCM_MyApplication.appList.get(i).appName);
            trendingViewHolder.title.setTextSize(11f);
            trendingViewHolder.title.setSelected(true);
        }

        @Override
        public int getItemCount() {
            return BCM_MyApplication.appList.size();
        }

    }

    @Override
    protected void onResume() {

        super.onResume();
    }
}
