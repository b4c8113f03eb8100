/*
 * Shows the latest wallpapers in a two-column grid with a banner ad, reusing the category
 * wallpaper layout with the toolbar title set to "Latest". When online, the first page loads
 * through loadWallpapers. When offline, a non-cancelable alert reopens itself on each dismiss
 * until the network returns, then loads. Scrolling to the end appends the next page through the
 * shared page and count fields, and pull-to-refresh resets both and reloads. Leaving the screen by
 * back or by the toolbar arrow first goes through an interstitial ad.
 */
package com.jalmemex.borderlight.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalmemex.borderlight.R;
import com.jalmemex.borderlight.ads.BannerAds;
import com.jalmemex.borderlight.ads.InterstitialAds;
import com.jalmemex.borderlight.api.ApiClient;
import com.jalmemex.borderlight.api.ApiService;
import com.jalmemex.borderlight.model.Wallpaper;
import com.jalmemex.borderlight.ui.adapter.MixedWallpaperAdapter;
import com.jalmemex.borderlight.ui.autostart.LoadingDialog;
import com.jalmemex.borderlight.util.NetworkUtils;
import com.jalmemex.borderlight.widget.OnLoadMoreListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class LatestWallpaperActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Held as the Activity so dialogs, toasts, the banner loader and the network check can use it
     * from inside anonymous callbacks.
     */
    private Activity context;
    SwipeRefreshLayout refresher;
    private LoadingDialog loadingDialog;
    private RecyclerView recycler;
    private GridLayoutManager layoutManager;
    MixedWallpaperAdapter wallpaperAdapter;
    private String sortOrder = "created";

    /**
     * Shared with wallpaperAdapter; real wallpapers carry view type 1, and a view-type-0 filler
     * follows every six of them.
     */
    List<Wallpaper> wallpapers = new ArrayList<>();

    /**
     * Next page to request; it advances only on a successful response and is reset to 0 by
     * onRefresh.
     */
    int page = 0;
    // wallpapers added since the last full-width item
    int count = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_wallpaper_category);

        Toolbar toolBarLayout = findViewById(R.id.viewToolBarLayout);
        toolBarLayout.setNavigationIcon(R.drawable.ic_arrow_back);
        toolBarLayout.setTitle("Latest");
        toolBarLayout.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A failure while loading the banner is only printed, so the grid still sets up without an
        // ad.
        try {
            LinearLayout bannerLayout = findViewById(R.id.viewBannerAdLayout);
            BannerAds.getInstance().loadBanner(context, bannerLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }

        refresher = findViewById(R.id.listRefresher);
        refresher.setColorSchemeResources(R.color.colorPrimary);

        wallpaperAdapter = new MixedWallpaperAdapter(context, wallpapers);
        layoutManager = new GridLayoutManager(context, 2);
        // Positions 6, 13, 20… span both columns, lining up with the fillers the load loops insert
        // while count and the list size stay in step from an empty list.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // where position is the index value of the location in the RecyclerView
                if (position % 7 == 6) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });

        recycler = findViewById(R.id.listWallpaper);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(wallpaperAdapter);


        // Appends the following page without a network check; a failure just stops the spinner and
        // leaves page unchanged, so the same page is asked for next time.
        recycler.addOnScrollListener(new OnLoadMoreListener() {
                       @Override
                       public void onLoadMore() {
                           if (wallpapers != null) {
                               refresher.setRefreshing(true);
                               ApiService apiService = ApiClient.getRetrofit().create(ApiService.class);
                               apiService.getWallpapers(page).enqueue(new Callback<List<Wallpaper>>() {
                                   @Override
                                   public void onResponse(Call<List<Wallpaper>> call, Response<List<Wallpaper>> response) {
                                       if (response.isSuccessful()) {
                                           List<Wallpaper> list = response.body();
                                           // The filler comes before the seventh wallpaper; e.g. a
                                           // first page of 8 gives wallpapers at 0-5, a filler at
                                           // 6 and wallpapers at 7-8, leaving count at 2 for the
                                           // next page.
                                           for (Wallpaper w : list) {
                                               if (count == 6) {
                                                   Wallpaper wi = new Wallpaper();
                                                   wi.setViewType(0);
                                                   wallpapers.add(wi);
                                                   count = 0;
                                               }
                                               w.setViewType(1);
                                               wallpapers.add(w);
                                               count = count + 1;
                                           }
                                           page = page + 1;
                                       }

                                       wallpaperAdapter.notifyDataSetChanged();
                                       refresher.setRefreshing(false);
                                   }

                                   @Override
                                   public void onFailure(Call<List<Wallpaper>> call, Throwable t) {
                                       refresher.setRefreshing(false);
                                   }
                               });
                           }
                       }
                   }
        );
        // Without a network connection no request is made; the alert below stands in until one is
        // found.
        if (NetworkUtils.isOnline(context)) {
            loadWallpapers();
        } else {
            {

                // Not cancelable, so only the retry button closes it; the dismiss listener then
                // loads, or shows the same dialog again while still offline.
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(false)
                        .setTitle("Alert!!")
                        .setMessage("No Internet Connection")
                        .setPositiveButton(Html.fromHtml("<font color='#2196F3'>Re-Try</font>"), (dialogInterface, which) -> onRetryDialogClick(dialogInterface, which));
                final Dialog dialog = builder.create();
                dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_btn_background_red));

                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(final DialogInterface dialogInterface) {

                        if (NetworkUtils.isOnline(context)) {
                            loadWallpapers();
                        } else {
                            dialog.show();
                        }

                    }
                });
                dialog.show();
            }
        }
    }

    // The retry button only closes the dialog; the dismiss listener does the retry.
    private static void onRetryDialogClick(final DialogInterface dialogInterface, final int which) {

    }

    /**
     * Shows the lazily created loading dialog, fetches the current page and, on success, replaces
     * the grid contents instead of appending.
     */
    private void loadWallpapers() {

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();

        // Pull-to-refresh is wired only once a load has started.
        refresher.setOnRefreshListener(this);

        ApiService apiService = ApiClient.getRetrofit().create(ApiService.class);
        apiService.getWallpapers(page).enqueue(new Callback<List<Wallpaper>>() {
            @Override
            public void onResponse(Call<List<Wallpaper>> call, Response<List<Wallpaper>> response) {
                if (response.isSuccessful()) {
                    // Cleared only after a successful response, so a failed reload leaves the
                    // previous wallpapers visible.
                    wallpapers.clear();
                    List<Wallpaper> list = response.body();

                    for (Wallpaper wallpaper : list) {
                        if (count == 6) {
                            Wallpaper w = new Wallpaper();
                            w.setViewType(0);
                            wallpapers.add(w);
                            count = 0;
                        }
                        wallpaper.setViewType(1);
                        wallpapers.add(wallpaper);
                        count = count + 1;
                    }
                    page = page + 1;
                }

                // Runs for unsuccessful responses too, and onFailure repeats the cleanup, so the
                // spinner and loading dialog stop however the call ends.
                wallpaperAdapter.notifyDataSetChanged();
                refresher.setRefreshing(false);
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }

            @Override
            public void onFailure(Call<List<Wallpaper>> call, Throwable t) {
                refresher.setRefreshing(false);
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        });

    }

    /**
     * Resets page and count together so the cleared list rebuilds its fillers at positions 6, 13,
     * …; when offline it shows a toast and makes no request.
     */
    @Override
    public void onRefresh() {

        if (NetworkUtils.isOnline(context)) {
            page = 0;
            count = 0;
            loadWallpapers();
        } else {

            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Overrides back so both the system back and the toolbar arrow show an interstitial; the
     * activity finishes only once the ad reports closed.
     */
    @Override
    public void onBackPressed() {
        InterstitialAds.getInstance().showAd(context, new InterstitialAds.OnAdClosedListener() {
            @Override
            public void onClosed() {
                finish();
            }
        });
    }
}
