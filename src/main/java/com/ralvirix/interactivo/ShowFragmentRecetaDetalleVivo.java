/*
 * Shows a recipe card whose data comes from a server URL built from the menu, id and url
 * arguments. findAndInitViews first fills the views from a copy cached in shared preferences under
 * atcode and the full URL. It then always requests the URL again. A successful reply overwrites
 * the cache and fills the views again. Tapping the card passes a "recipes?menu=…&id=…" link to the
 * listener set through setOnRecetaDetalleClickListener.
 */
package com.ralvirix.interactivo;

import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvirix.core.IamatServerApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowFragmentRecetaDetalleVivo extends BaseFragment {


	/**
	 * populateViews looks its children up in this view, so it is assigned before findAndInitViews
	 * runs.
	 */
	private View myView;
	/**
	 * Null until set; taps are ignored while it is null.
	 */
	OnRecetaDetalleClickListener mOnRecetaDetalleClickListener; 


	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Any exception during inflation or the first binding shows the error layout, and nothing
		// is logged.
		try {
			
			myView = inflater.inflate(R.layout.receta_vivo, container ,false);
			findAndInitViews(myView);
		} catch (Exception e) {
			myView = inflater.inflate(R.layout.fragment_show_error, container ,false);
			return myView;
		}
		
		return myView;
	}
	
	/**
	 * Expects a JSON array and uses only its first object; an empty array or a missing "imagen"
	 * key throws a JSONException that is only printed, leaving the later views unset.
	 */
	private void populateViews(String response)
	{
		try {
			JSONArray jArray = new JSONArray(response);
			
			JSONObject data = jArray.getJSONObject(0);
			
			// Get the views
			final ImageView imageReceta = (ImageView) myView.findViewById(R.id.receta_image);
			final TextView title = (TextView) myView.findViewById(R.id.receta_title);
			final TextView texto = (TextView) myView.findViewById(R.id.receta_texto);
			final TextView calificacion = (TextView) myView.findViewById(R.id.receta_calificacion);
			final LinearLayout rawRecetaContainer = (LinearLayout) myView.findViewById(R.id.receta_vivo_container);
			
			
			// The HTML is converted to plain text before it is uppercased.
			title.setText(Html.fromHtml(data.optString("titulo")).toString().toUpperCase());
			
			
			// Adjust Image
			DisplayMetrics dm = new DisplayMetrics();
			final WindowManager wm = getActivity().getWindowManager();
			wm.getDefaultDisplay().getMetrics(dm);
			
			int width = dm.widthPixels;
			
			
			// The height is 65% of the screen width, for example 1080 px wide gives
			// (int)(0.65*1080) = 702 px.
			imageReceta.setLayoutParams(new LinearLayout.LayoutParams(width, (int) (0.65 *width)));
			ImageHelper.getImage(getActivity(), data.getString("imagen"), imageReceta, R.drawable.placeholder);
			
			texto.setText(Html.fromHtml(data.optString("texto")));
			// optString yields "" for a missing key, so the label then reads just "X".
			calificacion.setText(data.optString("calificacion") + "X");
			
			rawRecetaContainer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					// Reads the arguments again at click time instead of using the values captured
					// in findAndInitViews.
					String menu = getArguments().getString("menu");
					String id = getArguments().getString("id");
					
					if (mOnRecetaDetalleClickListener != null)
						mOnRecetaDetalleClickListener.OnRecetaDetalleClick("recipes?menu=" + menu + "&id="+  id);
					
				}
			});
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}

	public void setOnRecetaDetalleClickListener (OnRecetaDetalleClickListener listener)
	{
		mOnRecetaDetalleClickListener = listener;
	}
	
	protected void findAndInitViews(final View v) {
		
		final String menu = getArguments().getString("menu");
		final String id = getArguments().getString("id");
		final String url = getArguments().getString("url");
		final String atcode = getArguments().getString("atcode");
		// Null arguments are joined as the text "null"; url "a", menu "m" and id "7" give
		// "a?menu=m&id=7".
		final String fullUrl = url + "?menu=" + menu + "&id="+  id;
		
		
		
		// Check if its already cached
		String response = com.ralvirix.core.Utilities.loadStringFromSharedPrefs(getActivity(), atcode, fullUrl);
			
		// The cached copy is drawn first, and the request below runs anyway, so the views can be
		// filled twice.
		if (response != null) {
			
			populateViews(response);
		} 

		IamatServerApi.getInstance().get(fullUrl, new IamatServerApi.HttpResponseHandlerInterface() {

			@Override
			public void onSuccess(String response) {
				// An answer for a card the pager has already let go of is dropped.
				if (getActivity() == null) return;
				// The cache is written before the views are filled, so the next bind starts from
				// this reply.
				com.ralvirix.core.Utilities.saveStringToSharedPrefs(getActivity(), atcode, fullUrl, response);
				
				populateViews(response);
			}

			@Override
			public void onFailure(String errorResponse, Throwable throwable) {
			}
		});
		
		
		
	}
	/**
	 * All four values go into the arguments bundle, which findAndInitViews and the click handler
	 * read back.
	 */
	public static ShowFragmentRecetaDetalleVivo newInstance(String menu,
			String id, String atcode, String url) {
		
		ShowFragmentRecetaDetalleVivo fragment = new ShowFragmentRecetaDetalleVivo();
		Bundle bundle = new Bundle();
		bundle.putString("menu", menu);
		bundle.putString("id", id);
		bundle.putString("atcode", atcode);
		bundle.putString("url", url);
		fragment.setArguments(bundle);
		
		return fragment;
	
	}

	public interface OnRecetaDetalleClickListener
	{
		public void OnRecetaDetalleClick(String link);
	}

	@Override
	public String getFragmentPageName() {
		return "";
	}

	/**
	 * Fixed tag string for this fragment type.
	 */
	public String getFragmentTag() {
		return "ShowRecetaDetalleVivoTag";
	}
	
}
