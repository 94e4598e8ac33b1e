/*
 * Preference row that shows an icon to the left of the standard title and summary and, when given
 * a URL, opens it with an ACTION_VIEW intent on tap instead of showing a dialog. The two-argument
 * constructor reads unprefixed "icon" and "url" attributes; onCreateView builds the row, resolves
 * the icon and registers the click listener, and onBindView then places the icon. The setIcon
 * methods change the icon and call notifyChanged so the row is rebound.
 */
package com.ixvavio.nuclearpower;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class IconPreferenceScreen extends DialogPreference implements Preference.OnPreferenceClickListener {

	Context mContext;
	ImageView mImageView;
	private Drawable Icon;
	/**
	 * -1 marks that no icon attribute was given.
	 */
	int IconResource = -1; // default value for no-resource
	String URL;

	public IconPreferenceScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
		IconResource = attrs.getAttributeResourceValue(null, "icon", -1);
		URL = attrs.getAttributeValue(null, "url");
	}

	/**
	 * Reads neither attribute, so rows built this way get no XML icon and no URL click handling.
	 */
	public IconPreferenceScreen(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	@Override
	public View onCreateView(ViewGroup parent) {

		//inflate default layout(title, summary, etc)
		View org_layout = super.onCreateView(parent);
		//create a new layout to replace it
		LinearLayout layout = new LinearLayout(mContext);
		layout.setGravity(android.view.Gravity.CENTER);


		//create our own ImageView
		mImageView = new ImageView(mContext);
		// LayoutParams sizes are in pixels: a 60x60 icon with 10 px margins on all sides but the
		// right.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(60, 60);  // size you want
		p.setMargins(10, 10, 0, 10);
		layout.addView(mImageView, p);

		// FILL_PARENT lets the default title and summary take the rest of the row.
		LinearLayout.LayoutParams lp =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		//add the default layout next to the icon
		layout.addView(org_layout, lp);

		// load icon image from referenced resource id
		if (IconResource != -1)
		{
		    // When an XML icon exists, this replaces any Drawable set earlier through setIcon each
		    // time the view is created.
		    Icon = mContext.getResources().getDrawable(IconResource);
		}
		if (URL != null)
		{
		    // Registered only when a URL exists; returning true from onPreferenceClick consumes
		    // the click.
		    setOnPreferenceClickListener(this);
		}
		return layout;
}


	@Override
	public void onClick() {
		// Empty to avoid having a dialog appear on a click of the preference item
	}
	
	public boolean onPreferenceClick(Preference preference) {
		boolean ret = false;
		if (URL == null)
		{
			ret = false;
		}
		else
		{
			Uri uri = Uri.parse(URL);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			mContext.startActivity(it);
			ret = true;

		}
		
		return ret;
	}
	
	
	@Override
	public void onBindView(View view) {
		super.onBindView(view);
		// mImageView exists only after onCreateView, and Icon may still be null.
		if (mImageView != null && Icon != null)
		{
			mImageView.setImageDrawable(Icon);
		}
	}

	public void setIcon(int Source)
	{
		Icon = mContext.getResources().getDrawable(Source);
		notifyChanged();
	}

	public void setIcon(Drawable Source)
	{
		// Updates only on a real change: clearing a set icon, or a non-null Drawable not equal to
		// the current one; passing the same Drawable twice notifies once.
		if (Source == null && Icon != null || (Source != null && !Source.equals(Icon)))
		{
			Icon = Source;
			notifyChanged();
		}
	}

	public Drawable getIcon()
	{
		return Icon;
	}
	
	

}
