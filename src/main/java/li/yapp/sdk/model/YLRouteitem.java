package li.yapp.sdk.model;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import li.yapp.sdk.config.YLRouter;
import li.yapp.sdk.model.gson.YLEntry;
import li.yapp.sdk.util.YLGsonUtil;

/**
 * A row of the More menu: its title and icon (a resource, or an image URL), and the screen it opens (a fragment
 * class, given the row's entry). A row without a class is one of the menu's own commands.
 */
public class YLRouteitem {
    private String title;
    private int icon;
    private String iconUrl;
    private int iconVisibility;
    private Class<?> clss;
    private YLEntry entry;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getIconVisibility() {
        return iconVisibility;
    }

    public void setIconVisibility(int iconVisibility) {
        this.iconVisibility = iconVisibility;
    }

    public Class<?> getClss() {
        return clss;
    }

    public void setClss(Class<?> clss) {
        this.clss = clss;
    }

    public void setEntry(YLEntry entry) {
        this.entry = entry;
    }

    /**
     * A new instance of the row's fragment class with arguments, to which the row's entry is added (as JSON, under
     * "entry") when it has one. The class must be a fragment with a public no-argument constructor.
     */
    public Fragment getFragment(Bundle arguments) {
        final Fragment fragment;
        try {
            fragment = (Fragment) clss.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + clss, e);
        }
        if (entry != null) {
            arguments.putString(YLRouter.ARG_ENTRY, YLGsonUtil.gson().toJson(entry));
        }
        fragment.setArguments(arguments);
        return fragment;
    }
}
