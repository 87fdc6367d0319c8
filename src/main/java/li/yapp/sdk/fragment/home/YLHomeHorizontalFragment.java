/*
 * A fragment that reads a JSON feed from its arguments and shows each entry's image as one row of
 * a ListView, with rows sized so that together they fill the base layout. New rows slide in from
 * the right one after another. Tapping a row follows the entry's first link: links on the API
 * endpoint's host are routed inside the app, and any other link opens through an ACTION_VIEW
 * intent. onCreate injects the dependencies first. onCreateView then fills entries, and
 * onActivityCreated uses entries to build the list and set itemHeight, which the adapter reads for
 * each row.
 */
package li.yapp.sdk.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import javax.inject.Inject;

import li.yapp.sdk.R;
import li.yapp.sdk.application.YLApplication;
import li.yapp.sdk.model.YLRedirectConfig;
import li.yapp.sdk.model.gson.YLLink;
import li.yapp.sdk.model.gson.fragmented.YLHomeJSON;
import li.yapp.sdk.rx.request.RequestCacheObservable;
import li.yapp.sdk.support.YLGlideSupport;
import li.yapp.sdk.util.YLAPIUtil;
import li.yapp.sdk.util.YLGsonUtil;
import li.yapp.sdk.view.YLCustomView;

import okhttp3.OkHttpClient;

public class YLHomeHorizontalFragment extends Fragment
{
    /**
     * Filled from the "feed" argument in onCreateView. The adapter is filled from this list in the
     * same order, so a list position indexes straight into it.
     */
    public List<YLHomeJSON.Entry> entries;
    public HomeListItemAdapter adapter;
    /**
     * The row height in pixels that getView applies to every row. It is computed once in
     * onActivityCreated before any entry is added to the adapter.
     */
    public int itemHeight;

    /** HTTP通信用オブジェクト */
    @Inject @NonNull public OkHttpClient client;

    /**
     * Passed to the redirect configuration when a tapped link stays inside the app.
     */
    @Inject @NonNull public RequestCacheObservable requestCacheObservable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final YLHomeJSON.Feed feed;
        final Bundle bundle = getArguments();
        // If there is no "feed" argument, entries keeps whatever value it already had.
        if (null != bundle && bundle.containsKey("feed")) {
            feed = YLGsonUtil.gson().fromJson(bundle.getString("feed"), YLHomeJSON.Feed.class);
            entries = feed.entry;
        }

        View view = inflater.inflate(R.layout.fragment_home_horizontal, container, false);
        YLCustomView.customFragmentView(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ListView list = (ListView)getView().findViewById(R.id.home_list);
        adapter = new HomeListItemAdapter(getActivity(), 0);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position matches the index in entries because the adapter received the
                // entries in the same order.
                YLHomeJSON.Entry entry = entries.get(position);
                List<YLLink> links = entry.link;
                final FragmentActivity activity = getActivity();

                // Only the first link counts, and an entry whose first href is empty does nothing
                // on tap.
                if (activity != null && links.size() > 0 && links.get(0)._href.isEmpty() == false) {
                    Uri url = Uri.parse(links.get(0)._href);
                    YLAPIUtil.Endpoint endpoint = YLAPIUtil.endpoint(activity);

                    // A URL with no host, such as a relative path, fails this test and goes to the
                    // ACTION_VIEW branch. The in-app branch also passes the whole entry list,
                    // serialized under "list_items".
                    if (url.getHost() != null && url.getHost().equals(endpoint.getHost())) {
                        YLRedirectConfig conf = YLRedirectConfig
                                .from(activity, requestCacheObservable)
                                .entry(entry);
                        conf.putBundle("list_items", YLGsonUtil.gson().toJson(entries))
                            .redirect();
                    } else {
                        Intent i = new Intent(Intent.ACTION_VIEW, url);
                        startActivity(i);
                    }
                }
            }
        });

        View base = getActivity().findViewById(R.id.fragment_home_base_layout);

        int itemCount = entries.size();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Using EXACTLY specs with the base layout's measured size makes the list's measured
        // height known now, before any layout pass has run.
        list.measure(View.MeasureSpec.makeMeasureSpec(base.getMeasuredWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(base.getMeasuredHeight(), View.MeasureSpec.EXACTLY));

        itemHeight = 0;
        if (itemCount > 0) {
            // The dividers are taken off first and the rest is split evenly. For example, a height
            // of 1000 px, a divider of 2 px and 4 entries give (1000 - 2*4) / 4 = 248 px. Integer
            // division drops any remainder.
            itemHeight = (list.getMeasuredHeight() - list.getDividerHeight() * itemCount) / itemCount;
        }

        // This sets a floor of 40 scaled pixels, so with a scaledDensity of 3.0 no row is shorter
        // than 120 px. With zero entries the height stays 0 above and becomes this floor.
        if ( itemHeight < 40 * metrics.scaledDensity) itemHeight = (int)(40 * metrics.scaledDensity);

        // Entries are added only after itemHeight is set, so the first getView calls already use
        // the final height.
        for (YLHomeJSON.Entry entry : entries) {
            adapter.add(entry);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection happens in onCreate, before any view exists, so requestCacheObservable is set
        // before a row can be tapped.
        YLApplication app = (YLApplication)getActivity().getApplication();
        app.getApplicationComponent().homeComponentFactory().create().inject(this);
    }

    /**
     * The resource id 0 given to the super constructor is never used to find a TextView, because
     * getView builds every row itself.
     */
    public class HomeListItemAdapter extends ArrayAdapter<YLHomeJSON.Entry> {
        public HomeListItemAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RelativeLayout view = (RelativeLayout)convertView;
            // Only newly inflated rows are animated. A recycled convertView skips this block and
            // does not slide in again.
            if (null == view) {
                view = (RelativeLayout)getActivity().getLayoutInflater().inflate(R.layout.cell_home_list, parent, false);

                //TODO: need to refactor.
                int animationDelay = (position < 8) ? 300*position : 300*8;
                // The row starts two of its own widths to the right and slides to its place,
                // overshooting slightly before it settles.
                TranslateAnimation anim = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 2f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
                );
                anim.setDuration(500L);
                anim.setInterpolator(new OvershootInterpolator());

                AnimationSet animSet = new AnimationSet(false);
                animSet.addAnimation(anim);
                animSet.setFillEnabled(true);
                // fillAfter keeps the row at the animation's final position once the animation
                // ends.
                animSet.setFillAfter(true);
                animSet.setStartOffset(animationDelay);
                view.startAnimation(animSet);
            }

            YLHomeJSON.Entry entry = getItem(position);
            ImageView image = (ImageView)view.findViewById(R.id.image_view);
            // An empty src clears the image, so a recycled row does not keep showing the previous
            // entry's picture.
            if (false == entry.content._src.isEmpty()) {
                YLGlideSupport.Companion.with(getActivity())
                        .centerCrop(entry.content._src, image);
            } else {
                image.setImageDrawable(null);
            }

            ViewGroup.LayoutParams params =  view.getLayoutParams();
            params.height = itemHeight;
            view.setLayoutParams(params);

            return view;
        }
    }
}
