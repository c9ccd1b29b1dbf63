/*
 * Feeds a RecyclerView with a flat list that mixes theme rows and native ad rows. setThemes
 * rebuilds that list, inserting empty ad placeholders at fixed positions, and each row's view type
 * comes from its ListItem. Ad view holders report a loaded ad back by adapter position, which the
 * adapter keeps in a map and hands to the placeholder just before binding, while theme holders get
 * the click callback.
 */
package com.allania.emoji.english.theme.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.allania.emoji.english.Model.ThemeModels;
import com.allania.emoji.english.base.ListItem;
import com.allania.emoji.english.holders.NativeAdViewHolder;
import com.allania.emoji.english.holders.ThemeViewHolder;
import com.allania.emoji.english.keyboard.R;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Ads keyed by adapter position; entries are added by the store callback and dropped by the
     * remove callback given to each NativeAdViewHolder.
     */
    private final HashMap<Integer, UnifiedNativeAd> nativeAds;
    private String nativeAdId;
    private ArrayList<ListItem> items;

    private Function1<? super ThemeModels, Unit> onThemeClick;

    public ThemeAdapter(String nativeAdId, Function1<? super ThemeModels, Unit> onThemeClick) {
        // Both arguments are checked so a null is rejected at once rather than failing later
        // inside a holder.
        Intrinsics.checkNotNullParameter(nativeAdId, "nativeAdId");
        Intrinsics.checkNotNullParameter(onThemeClick, "onThemeClick");
        this.nativeAdId = nativeAdId;
        this.onThemeClick = onThemeClick;
        this.items = new ArrayList<>();
        this.nativeAds = new HashMap<>();
    }


    @Override
    public int getItemCount() {
        ArrayList<ListItem> arrayList = this.items;
        // items is set in the constructor, so the null branch only guards; otherwise the count is
        // the list size, ad rows included.
        if (arrayList == null) {
            return 0;
        }
        if (arrayList != null) {
            return arrayList.size();
        }
        Intrinsics.throwNpe();
        throw null;
    }


    public final void setThemes(boolean showAds, ArrayList<ThemeModels> themes) {
        // The list is rebuilt from scratch on each call, and a null themes list leaves it empty.
        this.items.clear();

        int index = 0;
        if (themes != null) {
            Iterator<ThemeModels> iterator = themes.iterator();
            while (iterator.hasNext()) {
                // Guards the running index against int overflow, which could only happen past
                // Integer.MAX_VALUE themes.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                ThemeModels item = iterator.next();
                // Ad slots go before the theme at index 2 and every fourth one after index 4
                if (showAds) {
                    // Worked case with showAds and seven themes: ads go before themes 2 and 6,
                    // giving T0 T1 Ad T2 T3 T4 T5 Ad T6, so ad rows sit at positions 2 and 7 and
                    // the count is 9.
                    if (index == 2) {
                        items.add(new NativeAdItem(null));
                    } else if (index > 4 && ((index - 2) % 4) == 0) {
                        items.add(new NativeAdItem(null));
                    }
                }
                items.add(new ThemeItem(item));
                index++;
            }
        }

        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // Any item whose type is not the REAL_ITEM ordinal is reported as NATIVE_AD, so only two
        // view types ever reach onCreateViewHolder.
        return (this.items.get(position).getViewType() == ViewType.REAL_ITEM.ordinal() ? ViewType.REAL_ITEM : ViewType.NATIVE_AD).ordinal();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Theme rows get ThemeViewHolder with the click callback; every other type gets
        // NativeAdViewHolder.
        if (viewType == ViewType.REAL_ITEM.ordinal()) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "v");
            return new ThemeViewHolder(view, onThemeClick);
        }

        View packItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme_admob_native_ad, parent, false);
        Intrinsics.checkNotNullExpressionValue(packItemView, "packItemView");
        // The two callbacks let the holder write into and delete from nativeAds by position, so
        // the map reflects what each ad row has loaded.
        return new NativeAdViewHolder(packItemView, nativeAdId, new Function2<UnifiedNativeAd, Integer, Unit>() {

            public final void store(UnifiedNativeAd nativeAd, int position) {
                Intrinsics.checkNotNullParameter(nativeAd, "nativeAd");
                nativeAds.put(Integer.valueOf(position), nativeAd);
            }

            @Override
            public Unit invoke(UnifiedNativeAd nativeAd, Integer position) {
                store(nativeAd, position.intValue());
                return Unit.INSTANCE;
            }
        }, new Function1<Integer, Unit>() {

            public final void remove(int position) {
                nativeAds.remove(Integer.valueOf(position));
            }

            @Override
            public Unit invoke(Integer position) {
                remove(position.intValue());
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        ListItem item = this.items.get(position);
        Intrinsics.checkNotNullExpressionValue(item, "itemsList.get(position)");
        // An ad row is given the map's ad for this position, or null if none is stored, before
        // bind runs, since bind reads the field just set.
        if (item instanceof NativeAdItem) {
            ((NativeAdItem) item).setNativeAd(nativeAds.get(Integer.valueOf(position)));
        }
        item.bind(holder, position);
    }

    public final HashMap<Integer, UnifiedNativeAd> getNativeAds() {
        return this.nativeAds;
    }

    /**
     * The ordinals, 0 for NATIVE_AD and 1 for REAL_ITEM, are the view type ints, so reordering the
     * constants changes every reported type.
     */
    public enum ViewType {
        NATIVE_AD,
        REAL_ITEM
    }


    /**
     * Placeholder row whose ad starts null; its bind casts the holder to NativeAdViewHolder, which
     * holds because getItemViewType and onCreateViewHolder pair NATIVE_AD with that class.
     */
    private static final class NativeAdItem extends ListItem {
        private UnifiedNativeAd nativeAd;

        public NativeAdItem(UnifiedNativeAd nativeAd) {
            this.nativeAd = nativeAd;
        }

        @Override
        public int getViewType() {
            return ViewType.NATIVE_AD.ordinal();
        }

        @Override
        public void bind(RecyclerView.ViewHolder holder, int position) {
           Intrinsics.checkNotNullParameter(holder, "holder");
            ((NativeAdViewHolder) holder).bind(nativeAd, position);
        }

        public final void setNativeAd(UnifiedNativeAd nativeAd) {
            this.nativeAd = nativeAd;
        }
    }

    /**
     * Theme row whose bind casts to ThemeViewHolder, matching the REAL_ITEM branch of
     * onCreateViewHolder.
     */
    private static final class ThemeItem extends ListItem {
        private ThemeModels theme;

        public ThemeItem(ThemeModels theme) {
            this.theme = theme;
        }

        @Override
        public int getViewType() {
            return ViewType.REAL_ITEM.ordinal();
        }

        @Override
        public void bind(RecyclerView.ViewHolder holder, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            ((ThemeViewHolder) holder).bind(this.theme, position);
        }
    }
}
