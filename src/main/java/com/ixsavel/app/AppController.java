package com.ixsavel.app;

import android.app.Application;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.List;

/**
 * Holds global values shared across the application.
 */
public class AppController extends Application {
	/**
	 * whether the user is connected to the internet. default is false
	 */
	public boolean isInternet = false;

	/**
	 * List of all categories ids loaded
	 */
	public List<Integer> NewsCategoryIds;

	/**add category id to list once it was loaded successfully
	 *
	 * @param id
	 */
	public void addCategoryId(int id) {
		// NewsCategoryIds must be assigned before this is called; this class never creates the
		// list.
		NewsCategoryIds.add(id);
	}
	/**check Id if it was loaded before or not
	 *
	 * @param id
	 * @return boolean if loaded or not
	 */
	public boolean isCategoryLoaded(int id) {
		for (int i = 0; i < NewsCategoryIds.size(); i++) {
			// get(i) unboxes to int here, so == compares values, not Integer references.
			if (NewsCategoryIds.get(i) == id)
				return true;
		}
		return false;
	}

	public int aspectRation = 100;

	private RequestQueue requestQueue;

	/**
	 * The app's one Volley queue, built on first use. Its dispatcher threads serve every screen for
	 * the life of the app, so no call starts threads of its own.
	 */
	public static RequestQueue getRequestQueue(Context context) {
		AppController app = (AppController) context.getApplicationContext();
		if (app.requestQueue == null) {
			app.requestQueue = Volley.newRequestQueue(app);
		}
		return app.requestQueue;
	}

}
