package app.wallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import style7.petswallpaper_7.R;

/**
 * Fetches every category's item count, stores it, and records how many items are new per category.
 */
@SuppressLint("StaticFieldLeak")
public final class UpdateCheckTask extends AsyncTask<Void, Void, Void> {
	public final Context context;
	public Activity activity;
	public ProgressDialog progressDialog;
	public final SharedPreferences prefs;
	public final ImageAdapter adapter;
	public boolean failed;

	/**
	 * @param context  Is used for ProgressDialog showing if you need it. If it is not an Activity, no ProgressDialog will be shown.
	 * @param prefs    SharedPreferences
	 * @param adapter ImageAdapter
	 */
	public UpdateCheckTask(Context context, SharedPreferences prefs, ImageAdapter adapter) {
		this.context = context;
		this.prefs = prefs;
		this.adapter = adapter;
	}

	@Override
	public final Void doInBackground(Void... arg0) {
		// check update of every category
		String[] categories = context.getResources().getStringArray(R.array.categories);
		String url = context.getString(R.string.url_download);
		String getAmount = context.getString(R.string.get_amount);
		try {
			for(String category : categories) {
				// One request per category; a non-OK response throws and skips all remaining
				// categories.
				URL url2 = new URL(url + getAmount + "?path=" + category);
				HttpURLConnection connection = (HttpURLConnection)url2.openConnection();
				connection.setDoInput(true);
				connection.setConnectTimeout(5000);
				if(connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream inputStream = connection.getInputStream();
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
					// Only the first line is read; it must be a decimal integer, or
					// NumberFormatException (IOException for an empty body) marks the task failed.
					String result = bufferedReader.readLine();
					bufferedReader.close();
					connection.disconnect();
					if(result == null) throw new IOException();
					int amount = Integer.parseInt(result.trim());
					// Counts saved before a failure are kept.
					prefs.edit().putInt("amount_" + category, amount).apply();
				}
				else {
					connection.disconnect();
					throw new IOException();
				}
			}
			// check each category for new items
			StringBuilder updates = new StringBuilder();
			for(String category : categories) {
				int amount = prefs.getInt("amount_" + category, 0);
				int amountOld = prefs.getInt("_amount_" + category, 0);
				// Listed only when an earlier count exists and grew; e.g. 40 to 45 appends "Name:
				// 5". The name is the string resource named like the category.
				if(amountOld > 0 && amount > amountOld) {
					if(updates.length() > 0) updates.append("\n");
					updates.append(context.getString(context.getResources().getIdentifier(category, "string", context.getPackageName())));
					updates.append(": ").append(amount - amountOld);
				}
			}
			// Stored as an empty string when nothing is new.
			prefs.edit().putString("updates", updates.toString()).apply();
			// send broadcast about end of updating
			context.sendBroadcast(new Intent("UPDATES_AVAILABLE").setPackage(context.getPackageName()));
		}
		catch(IOException | NumberFormatException e) {
			failed = true;
		}
		// A dialog exists only for an Activity context; after a success adapter.handler gets
		// message 1 before it is dismissed. A failure sends none: the reload would start another task.
		if(progressDialog != null) {
			// close progress dialog
			if(!failed) adapter.handler.sendEmptyMessage(1);
			progressDialog.dismiss();
		}
		return null;
	}

	@Override
	public final void onPreExecute() {
		super.onPreExecute();
		// The dialog cannot be cancelled, so it stays up until the task ends.
		if(context instanceof Activity) {
			activity = (Activity)context;
			// show progress dialog
			progressDialog = new ProgressDialog(context);
			progressDialog.setCancelable(false);
			progressDialog.setMessage(context.getString(R.string.get_data_from_server));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
		}
	}

	@Override
	public final void onPostExecute(Void result) {
		super.onPostExecute(result);
		// show message if failed is true
		if(failed && context instanceof Activity) {
			Toast.makeText(context.getApplicationContext(), android.R.string.VideoView_error_title, Toast.LENGTH_LONG).show();
			// finish activity if it possible
			if(activity != null) activity.finish();
		}
	}
}
