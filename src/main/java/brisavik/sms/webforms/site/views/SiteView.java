/*
 * Displays one site's name as a list row. Both constructors inflate site_list_view into this
 * FrameLayout and bind the sitename field, after which bind writes a site's name into it.
 */
package brisavik.sms.webforms.site.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import brisavik.sms.webforms.R;
import brisavik.sms.webforms.site.models.Site;

public class SiteView extends FrameLayout {
    @BindView(R.id.sitetextView)
    TextView sitename;

    public SiteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SiteView(Context context) {
        super(context);
        initViews();
    }

    public void bind(Site site) {
        // A null site leaves the current text unchanged.
        if (site != null){
            sitename.setText(site.getName());
        }
    }

    private void initViews(){
        // Attaching to this layout makes inflate return this view itself, so ButterKnife binds it
        // as both target and source.
        View view = inflate(getContext(), R.layout.site_list_view, this);
        ButterKnife.bind(this,view);
    }
}
