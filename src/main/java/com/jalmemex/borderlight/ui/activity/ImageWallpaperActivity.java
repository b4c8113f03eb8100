/*
 * Shows a horizontal strip of categories above a two-column wallpaper grid, both filled from the
 * Retrofit ApiService. When online at start, loadCategories runs and its callback then starts
 * loadWallpapers for the first page. When offline, a non-cancelable alert reopens itself on each
 * dismiss until the network is back. Scrolling to the end appends the next page, and
 * pull-to-refresh resets paging and reloads. The fields page and count are shared by the first
 * load, load-more and refresh, and with the span lookup they keep a full-width item at every
 * seventh grid position.
 */
package com.jalmemex.borderlight.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalmemex.borderlight.R;
import com.jalmemex.borderlight.ads.InterstitialAds;
import com.jalmemex.borderlight.api.ApiClient;
import com.jalmemex.borderlight.api.ApiService;
import com.jalmemex.borderlight.model.Category;
import com.jalmemex.borderlight.model.Wallpaper;
import com.jalmemex.borderlight.ui.adapter.CategoryAdapter;
import com.jalmemex.borderlight.ui.adapter.MixedWallpaperAdapter;
import com.jalmemex.borderlight.ui.autostart.LoadingDialog;
import com.jalmemex.borderlight.util.NetworkUtils;
import com.jalmemex.borderlight.widget.OnLoadMoreListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ImageWallpaperActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, CategoryAdapter.OnCategoryClickListener {

    /**
     * Held as the Activity so adapters, dialogs, toasts and the network check can use it from
     * inside anonymous callbacks.
     */
    private Activity context;
    SwipeRefreshLayout refresher;
    private LoadingDialog loadingDialog;
    private RecyclerView categoryRecycler, wallpaperRecycler;
    private LinearLayoutManager categoryLayoutManager;
    private GridLayoutManager wallpaperLayoutManager;
    private CategoryAdapter categoryAdapter;
    /**
     * Backing list shared with categoryAdapter; loadCategories appends to it and then notifies the
     * adapter, so the list object is never replaced.
     */
    private List<Category> categories = new ArrayList<>();

    MixedWallpaperAdapter wallpaperAdapter;
    /**
     * Backing list shared with wallpaperAdapter; real wallpapers (view type 1) are interleaved
     * with full-width filler items (view type 0).
     */
    List<Wallpaper> wallpapers = new ArrayList<>();

    /**
     * Index of the next page to request; it advances only after a successful response and goes
     * back to 0 on refresh.
     */
    int page = 0;
    /**
     * Real wallpapers added since the last filler item; when it reaches 6, the next wallpaper is
     * preceded by a filler and the count restarts at 0.
     */
    int count = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_image_wallpaper);

        Toolbar toolBarLayout = findViewById(R.id.viewToolBarLayout);
        toolBarLayout.setNavigationIcon(R.drawable.ic_arrow_back);
        toolBarLayout.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        categoryAdapter = new CategoryAdapter(context, categories, this);
        categoryLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        categoryRecycler = findViewById(R.id.viewCategoryListView);
        categoryRecycler.setLayoutManager(categoryLayoutManager);
        categoryRecycler.setHasFixedSize(true);
        categoryRecycler.setAdapter(categoryAdapter);


        refresher = findViewById(R.id.listRefresher);
        refresher.setColorSchemeResources(R.color.colorPrimary);


        wallpaperAdapter = new MixedWallpaperAdapter(context, wallpapers);
        wallpaperLayoutManager = new GridLayoutManager(context, 2);
        // Positions 6, 13, 20… take both columns, which matches where the load loops insert
        // fillers as long as count was 0 when the list was empty; e.g. 10 wallpapers give
        // wallpapers at 0-5, a row-wide filler at 6 and wallpapers at 7-10.
        wallpaperLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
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

        wallpaperRecycler = findViewById(R.id.listWallpaper);
        wallpaperRecycler.setLayoutManager(wallpaperLayoutManager);
        wallpaperRecycler.setAdapter(wallpaperAdapter);


        // Appends the next page to the existing list rather than replacing it, using the current
        // page index; when offline it only shows a toast.
        wallpaperRecycler.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (NetworkUtils.isOnline(context)) {
                    refresher.setRefreshing(true);
                    ApiService apiService = ApiClient.getRetrofit().create(ApiService.class);
                    apiService.getWallpapers(page).enqueue(new Callback<List<Wallpaper>>() {
                        @Override
                        public void onResponse(Call<List<Wallpaper>> call, Response<List<Wallpaper>> response) {
                            if (response.isSuccessful()) {
                                List<Wallpaper> list = response.body();
                                // The filler is added before the seventh wallpaper, not after the
                                // sixth, so a page ending with count at 6 leaves its filler to the
                                // start of the next page.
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
                                // page moves on only here, so a failed or unsuccessful call makes
                                // the next scroll request the same page again.
                                page = page + 1;
                            }

                            // Runs even on an unsuccessful response so the spinner always stops;
                            // notifyDataSetChanged redraws the whole grid.
                            wallpaperAdapter.notifyDataSetChanged();
                            refresher.setRefreshing(false);
                        }

                        @Override
                        public void onFailure(Call<List<Wallpaper>> call, Throwable t) {
                            refresher.setRefreshing(false);
                        }
                    });
                } else {
                    Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Only categories are requested here; the grid fills after the category request finishes,
        // because its callback starts the wallpaper load.
        if (NetworkUtils.isOnline(context)) {
            loadCategories();
        } else {

            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false)
                    .setTitle("Alert!!")
                    .setMessage("No Internet Connection")
                    .setPositiveButton(Html.fromHtml("<font color='#2196F3'>Re-Try</font>"), (dialogInterface, which) -> onRetryDialogClick(dialogInterface, which));
            final Dialog dialog = builder.create();
            // getWindow is only usable once create() has built the dialog, hence the background is
            // set after create and before show.
            dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_btn_background_red));

            // Because the dialog is not cancelable, it closes only through the retry button; on
            // close it rechecks the network and shows the same dialog again while still offline.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialogInterface) {

                    if (NetworkUtils.isOnline(context)) {
                        loadCategories();
                    } else {
                        dialog.show();
                    }

                }
            });
            dialog.show();
        }
    }

    // The retry button only closes the dialog; the dismiss listener does the retry.
    private static void onRetryDialogClick(final DialogInterface dialogInterface, final int which) {

    }

    /**
     * Shows the loading dialog, fetches categories, gives each a random color from the
     * androidcolors array, appends them, and then hands off to the wallpaper load.
     */
    private void loadCategories() {
        // One LoadingDialog is created lazily and reused by both loadCategories and
        // loadWallpapers.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();
        ApiService apiService = ApiClient.getRetrofit().create(ApiService.class);
        apiService.getCategories().enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                if (response.isSuccessful()) {
                    int colors[] = getResources().getIntArray(R.array.androidcolors);

                    for (Category c : response.body()) {
                        // Each category draws its color independently, so two categories can end
                        // up with the same color.
                        c.setColor(colors[new Random().nextInt(colors.length)]);
                        categories.add(c);
                    }

                    categoryAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                }

                // Dismissed here even though loadWallpapers shows it again right away, so the
                // offline branch below does not leave it up behind the alert.
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();


                // Wallpapers load after any category response, successful or not, and after a
                // failed call too.
                if (NetworkUtils.isOnline(context)) {
                    loadWallpapers();
                } else {

                    // Same self-reopening offline alert as in onCreate, but its retry goes
                    // straight to loadWallpapers, since categories were already requested.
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

            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.dismiss();
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                loadWallpapers();
            }
        });
    }

    /**
     * Loads the current page and replaces the grid contents with it, unlike the load-more
     * listener, which appends.
     */
    private void loadWallpapers() {

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();

        // The refresh listener is attached only here, so pull-to-refresh takes effect once a first
        // wallpaper load has started.
        refresher.setOnRefreshListener(this);

        ApiService apiService = ApiClient.getRetrofit().create(ApiService.class);
        apiService.getWallpapers(page).enqueue(new Callback<List<Wallpaper>>() {
            @Override
            public void onResponse(Call<List<Wallpaper>> call, Response<List<Wallpaper>> response) {
                if (response.isSuccessful()) {
                    // Cleared only on success, so a failed reload keeps the previous grid on
                    // screen.
                    wallpapers.clear();
                    List<Wallpaper> list = response.body();

                    for (Wallpaper wallpaper : list) {
                        if (count == 6) {
                            Wallpaper w = new Wallpaper();
                            w.setViewType(0);// full-width item after every six wallpapers
                            wallpapers.add(w);
                            count = 0;
                        }
                        wallpaper.setViewType(1);
                        wallpapers.add(wallpaper);
                        count = count + 1;
                    }
                    page = page + 1;
                }

                // Both callbacks stop the spinner and dismiss the loading dialog, so neither stays
                // up after the call ends, whether it succeeded or not.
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
     * Sends the category click through an interstitial ad and opens WallpaperCategoryActivity only
     * from the ad-closed callback, passing the Category as the "category" extra.
     */
    @Override
    public void onCategoryClick(Category category) {

        InterstitialAds.getInstance().showAd(context, new InterstitialAds.OnAdClosedListener() {
            @Override
            public void onClosed() {
                Intent intent = new Intent(context, WallpaperCategoryActivity.class);
                intent.putExtra("category", category);
                startActivity(intent);
            }
        });

    }

    /**
     * Resets page and count together so the cleared list rebuilds its fillers at positions 6, 13,
     * …; when offline it only shows a toast and makes no request.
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
}
