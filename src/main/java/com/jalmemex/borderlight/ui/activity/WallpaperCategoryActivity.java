/*
 * Shows the wallpapers of the Category passed in the launching intent's "category" extra. Pages
 * are fetched through ApiService.getWallpapersByCategory into one shared list, which a
 * MixedWallpaperAdapter draws in a two-column grid. loadWallpapers() replaces the list with a
 * single page and serves both the first load and pull-to-refresh, while the scroll listener's
 * onLoadMore() appends the next page. Both paths share page, which advances only after a
 * successful response, and itemsSinceAd, which carries the ad spacing across pages so the
 * placeholders stay in line with the grid's span lookup. When offline at start, a non-cancelable
 * dialog comes back until a connection is found.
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
import com.jalmemex.borderlight.model.Category;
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

/**
 * Lists one category's wallpapers in a two-column grid, with a full-width ad slot after every six
 * wallpapers. onRefresh() is the pull-to-refresh callback.
 */
public class WallpaperCategoryActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set to this in onCreate and used as the Context for dialogs, toasts, the adapter and the API
     * callbacks.
     */
    private Activity activity;
    /**
     * Read from the "category" extra in onCreate; it stays null when the intent has no extras,
     * which is why onLoadMore checks it.
     */
    private Category category;

    SwipeRefreshLayout refreshLayout;
    MixedWallpaperAdapter adapter;
    /**
     * Backing list handed to the adapter once in onCreate; the field is never reassigned, only
     * cleared and refilled in place.
     */
    List<Wallpaper> wallpapers = new ArrayList<>();
    /**
     * Index of the next page to request: it starts at 0, onRefresh() sets it back to 0, and it
     * goes up only after a successful response, so a failed request is repeated with the same
     * index next time.
     */
    int page = 0;
    /**
     * Wallpapers added since the last ad placeholder, from 0 to 6. It survives across pages, so if
     * page 0 ends with six wallpapers since the last ad, the placeholder goes in just before the
     * first wallpaper of page 1.
     */
    int itemsSinceAd = 0;

    private LoadingDialog progressDialog;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;

    private static void onRetryDialogClick(DialogInterface dialogInterface, int which) {
    }

    /**
     * Fetches the page at index page and replaces the whole list with it, behind a progress dialog
     * that is created on first use and reused on later calls.
     */
    private void loadWallpapers() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(activity);
        }
        progressDialog.show();
        // Pull-to-refresh is only wired up here, so before the first load is attempted (for
        // instance while the offline dialog is up) a swipe triggers no reload.
        refreshLayout.setOnRefreshListener(this);
        ApiClient.getRetrofit()
                .create(ApiService.class)
                .getWallpapersByCategory(page, category.getId()).enqueue(new Callback<List<Wallpaper>>() {
            @Override
            public final void onResponse(Call<List<Wallpaper>> call, Response<List<Wallpaper>> response) {
                // On an unsuccessful response the list and page stay unchanged, but the adapter is
                // still notified and both the spinner and the dialog are cleared below.
                if (response.isSuccessful()) {
                    // The counter is not reset here; onRefresh() resets it along with page before
                    // calling.
                    wallpapers.clear();
                    for (Wallpaper wallpaper : response.body()) {
                        // an ad placeholder follows every six wallpapers
                        if (itemsSinceAd == 6) {
                            // A blank Wallpaper with view type 0 marks the ad slot, and real
                            // wallpapers get view type 1. Example from an empty list: wallpapers
                            // fill positions 0–5; the seventh one finds the counter at 6, so the
                            // placeholder is added at position 6 and the wallpaper at 7.
                            Wallpaper nativeAdWallpaper = new Wallpaper();
                            nativeAdWallpaper.setViewType(0);
                            wallpapers.add(nativeAdWallpaper);
                            itemsSinceAd = 0;
                        }
                        wallpaper.setViewType(1);
                        wallpapers.add(wallpaper);
                        itemsSinceAd++;
                    }
                    page++;
                }
                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(false);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public final void onFailure(Call<List<Wallpaper>> call, Throwable th) {
                // On a network failure the list is left as it is; only the spinner and the
                // progress dialog are cleared.
                refreshLayout.setRefreshing(false);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public final void onRefresh() {
        if (NetworkUtils.isOnline(activity)) {
            page = 0;
            itemsSinceAd = 0;
            loadWallpapers();
        } else {
            Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishing waits for the interstitial's close callback instead of going through
        // super.onBackPressed(); the toolbar's back arrow also comes through here.
        InterstitialAds.getInstance().showAd(activity, new InterstitialAds.OnAdClosedListener() {
            @Override
            public final void onClosed() {
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_wallpaper_category);
        Toolbar toolbar = findViewById(R.id.viewToolBarLayout);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onBackPressed();
            }
        });
        // Any exception from banner loading is only printed, so the rest of the screen is still
        // set up.
        try {
            LinearLayout bannerLayout = findViewById(R.id.viewBannerAdLayout);
            BannerAds.loadBanner(activity, bannerLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }

        refreshLayout = findViewById(R.id.listRefresher);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary);
        adapter = new MixedWallpaperAdapter(activity, wallpapers);
        layoutManager = new GridLayoutManager(activity, 2);
        // Matches the insertion rule in the callbacks: positions 6, 13, 20 give position % 7 == 6
        // and span both columns (13 % 7 = 6), while 12 % 7 = 5 takes one column.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(int position) {
                // every seventh item is an ad spanning both columns
                return position % 7 == 6 ? 2 : 1;
            }
        });
        recyclerView = findViewById(R.id.listWallpaper);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Appends the next page. The listener is registered before category is read from the
        // extras, so the null check stops a request when no category was passed.
        recyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public final void onLoadMore() {
                if (category != null) {
                    refreshLayout.setRefreshing(true);
                    ApiClient.getRetrofit()
                            .create(ApiService.class)
                            .getWallpapersByCategory(page, category.getId()).enqueue(new Callback<List<Wallpaper>>() {
                        @Override
                        public final void onResponse(Call<List<Wallpaper>> call, Response<List<Wallpaper>> response) {
                            // Same insertion as in loadWallpapers() but without clearing, so the
                            // ad counter carries on from the previous page; only the refresh
                            // spinner is used here, no progress dialog.
                            if (response.isSuccessful()) {
                                for (Wallpaper wallpaper : response.body()) {
                                    if (itemsSinceAd == 6) {
                                        Wallpaper nativeAdWallpaper = new Wallpaper();
                                        nativeAdWallpaper.setViewType(0);
                                        wallpapers.add(nativeAdWallpaper);
                                        itemsSinceAd = 0;
                                    }
                                    wallpaper.setViewType(1);
                                    wallpapers.add(wallpaper);
                                    itemsSinceAd++;
                                }
                                page++;
                            }
                            adapter.notifyDataSetChanged();
                            refreshLayout.setRefreshing(false);
                        }

                        @Override
                        public final void onFailure(Call<List<Wallpaper>> call, Throwable th) {
                            refreshLayout.setRefreshing(false);
                        }
                    });

                }
            }
        });
        // Without extras nothing is requested and the grid stays empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            category = (Category) bundle.getSerializable("category");
            toolbar.setTitle(category.getTitle());
            if (NetworkUtils.isOnline(activity)) {
                loadWallpapers();
            } else {
                final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // Not cancelable, so only the Re-Try button closes it. An AlertDialog button
                // dismisses the dialog, which fires the dismiss listener below; that listener
                // checks the connection again and either loads or shows the same dialog once more.
                builder.setCancelable(false)
                        .setTitle("Alert!!").setMessage("No Internet Connection")
                        .setPositiveButton(Html.fromHtml("<font color='#2196F3'>Re-Try</font>"), (dialogInterface, which) -> onRetryDialogClick(dialogInterface, which));
                final Dialog dialog = builder.create();
                dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_btn_background_red));
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public final void onDismiss(DialogInterface dialogInterface) {
                        if (NetworkUtils.isOnline(activity)) {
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
}
