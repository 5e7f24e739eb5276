/*
 * Shows the server's ringtone categories in a RecyclerView, with native ads mixed in, and opens
 * MusicActivity for a tapped category. onViewCreated sets up the list and starts loadCategories,
 * which shows a progress dialog and sends two Retrofit requests. The categories request rebuilds
 * items with null ad slots and a new CategoryAdapter, then fillNativeAds puts any held ads into
 * those slots. The settings request stores ad options in MainActivity.preferencesEditor. The
 * loading flag, set in onViewCreated and onResume and cleared in onStop and onDestroy, keeps
 * onResume from sending a second request.
 */
package com.talridor.newringtones.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.google.android.gms.ads.nativead.NativeAd;
import com.talridor.newringtones.ApiResponse;
import com.talridor.newringtones.ApiService;
import com.talridor.newringtones.AppAds;
import com.talridor.newringtones.Category;
import com.talridor.newringtones.CategoryAdapter;
import com.talridor.newringtones.CategoryResponse;
import com.talridor.newringtones.Constants;
import com.talridor.newringtones.MainActivity;
import com.talridor.newringtones.MusicActivity;
import com.talridor.newringtones.PrefsUtils;
import com.talridor.newringtones.R;
import com.talridor.newringtones.admob.AdmobUtils;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.Callback;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends Fragment implements CategoryAdapter.OnTopicClickListener {
	
	/**
	 * Replaced by a new adapter over items after each successful categories response, so it stays
	 * null until the first one arrives.
	 */
	private CategoryAdapter categoryAdapter;
	/**
	 * Kept from onAttach; the failure callback checks it before reading resources.
	 */
	private Context context;
	public static CategoryFragment instance;
	private RecyclerView recyclerView;

	private List<Category> categories = new ArrayList<Category>();
	/**
	 * Holds Category entries, plus null slots or NativeAd objects at the ad positions, so code
	 * reading it by position must check the type.
	 */
	private List<Object> items = new ArrayList<>();

    /**
     * Set once a load has started, so onResume does not start a second request.
     */
    private boolean loading = false;
	    @Override
	    public void onAttach(@NonNull Context context) {
	        super.onAttach(context);
	        this.context = context;
	    }

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Ads used in turn to fill the null slots in items; loadNativeAds replaces the whole list.
	 */
	ArrayList<NativeAd> nativeAds = new ArrayList<>(); 
    public ArrayList<NativeAd> getNativeAds() {
        return nativeAds;
    }

    /**
     * Created anew by each loadCategories call; only the latest one can be dismissed through this
     * field.
     */
    private ProgressDialog progressDialog;
	@Override
	public void onDestroy()
	{
		// The dialog is dismissed here so it is not left open after the fragment is destroyed.
		this.loading = false;
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		super.onDestroy();
	}
	/**
	 * Walks items and puts ads into null slots in turn, going back to the first ad when all have
	 * been used. With 2 ads and 3 slots the slots get ads 0, 1 and 0. With no ads every slot stays
	 * null.
	 */
	public void fillNativeAds(int positionStart)
	{
		int listSize = this.nativeAds.size();
		int itemLength = items.size();
		int index=0;
		for(int i=0;i<itemLength;i++)
		{
			if(index==listSize)
			{
				index=0;
			}
			if((this.items.get(i)==null)&&(!this.nativeAds.isEmpty()))
			{
				this.items.set(i,this.nativeAds.get(index));
				index++;
			}
		}
		if (categoryAdapter != null) {
			categoryAdapter.notifyDataSetChanged();
		}
	}
	public void loadNativeAds(ArrayList<NativeAd> ads)
	{
		// The list comes from the AdmobUtils singleton, and slots are filled at once if the
		// categories are already listed.
		this.nativeAds = AdmobUtils.getInstance().getNativeAds();
		this.fillNativeAds(10);
	}
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	private void loadCategories() {
		// Shown before the requests and dismissed only on success, so after a failure it stays
		// open until the user touches outside it.
		progressDialog = new ProgressDialog(getActivity());
	        progressDialog.setTitle(getResources().getString(R.string.loading));
	        progressDialog.setMessage(getResources().getString(R.string.please_wait));
	        progressDialog.setIcon(R.drawable.icon_512_jm);
	        progressDialog.setCanceledOnTouchOutside(true);
	        progressDialog.show();
	
		// Lenient parsing lets Gson accept JSON that is not strictly well formed.
		Gson gson = new GsonBuilder()
			.setLenient()
			.create();
		// A new Retrofit client is built on each load, with the base URL taken from
		// Constants.SERVER_URL.
		ApiService retrofitAPI = new Retrofit.Builder()
		.baseUrl(Constants.SERVER_URL + "api/v2/")
		.addConverterFactory(GsonConverterFactory.create(gson)).build().create(ApiService.class);
		Log.d("CategoryFragment", "progress.show() retrofitAPI = " + retrofitAPI + " SharedPreferenUtils.getInstance().getLanguage() = " + PrefsUtils.getInstance().getSaveLanguage());
		// Sends the secret key and saved language from PrefsUtils; the response arrives on the
		// main thread.
		retrofitAPI.getCategories(3,PrefsUtils.getInstance().getSecretKey(), PrefsUtils.getInstance().getSaveLanguage())
		.enqueue(new Callback<CategoryResponse>() {
				@Override
				@SuppressLint("NewApi")
				public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
					Log.d("CategoryFragment", "progress.show() onResponse ");
					if (response.isSuccessful()) {
						List<Category> listResponse = response.body().getData();
						// A view created again loads again, so the previous entries go first.
						items.clear();
						// null entries are slots that are later filled with native ads
						for (int i = 0; i < listResponse.size(); i++) {
								// A null slot goes before the first category and before every
								// ninth one. With 20 categories, items has 23 entries, with slots
								// at positions 0, 10 and 20.
								if (i == 0)
									items.add(null);
								else if (i % 9 == 0)
									items.add(null);
							items.add(listResponse.get(i));
						}
						if (progressDialog != null && progressDialog.isShowing())
							progressDialog.dismiss();  
						// The adapter is built over the same items list, so fillNativeAds changes
						// what it shows.
						categoryAdapter = new CategoryAdapter(getActivity(), items);
						categoryAdapter.setOnTopicClickListener(CategoryFragment.this);
						Log.d("CategoryFragment", "getCategory categoryAdapter = "+categoryAdapter.toString() + " getActivity() = " + getActivity());
						recyclerView.setAdapter(categoryAdapter);
						categoryAdapter.notifyDataSetChanged();
						// Ads that loaded before the categories go into the new slots now.
						fillNativeAds(10);
					}
				}

				@Override
				public void onFailure(Call<CategoryResponse> call, Throwable t) {
	                Log.d("CategoryFragment", "progress.show() onFailure ");
					// isAdded and context are checked because getResources needs the fragment
					// attached when the callback runs.
					if (progressDialog != null && isAdded() & context != null) {
					    progressDialog.setTitle(getResources().getString(R.string.loading_fail));
					    progressDialog.setMessage(getResources().getString(R.string.please_wait_fail));
					}
					// The flag is committed on every categories failure.
					MainActivity.preferencesEditor.putBoolean("KEY_SHOW_RATE_OUT_APP", false);
    					MainActivity.preferencesEditor.commit();
					t.printStackTrace();
				}
	   		});
	   		// Runs alongside the categories request; its result goes only to preferences and does
	   		// not change the list.
	   		retrofitAPI.getSettings(1, PrefsUtils.getInstance().getSecretKey())
		.enqueue(new Callback<ApiResponse>() {
		   @Override
		   public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
			   // Any unsuccessful response, empty settings list or null first entry leaves the
			   // stored preferences as they were.
			   if (!response.isSuccessful()) return;
			   List<AppAds> list = response.body().data.settings;
			   if (list == null || list.isEmpty()) return;
			   AppAds appAds = list.get(0);
			   if (appAds == null) return;
			   try {
			   	MainActivity.preferencesEditor.putInt("LOAD_NATIVE_SIZE", appAds.getRate());
			   	// Stored as true only when the install value equals "true". A null value throws,
			   	// and the catch skips the commit.
			   	MainActivity.preferencesEditor.putBoolean("SHOW_NATIVE_OR_BANNER", appAds.getInstall().equals("true"));
			   	MainActivity.preferencesEditor.putInt("NATIVE_DISTANCE", appAds.getSkipAdsCount());
     					MainActivity.preferencesEditor.commit();
			   } catch (Exception e) { e.printStackTrace(); }
		   }
		   @Override
		   public void onFailure(Call<ApiResponse> call, Throwable t) {
		   }
	   });
	}

	@Override
	public void onResume() {
		// The request runs only when nothing is listed yet and no load is marked as running.
		// Otherwise the categories would be requested a second time.
		if (!loading && items.isEmpty()) loadCategories();
		loading = true;
		super.onResume();
	}

	@Override
	public void onStop() {
		// Cleared so a later onResume may load again if items is still empty.
		loading = false;
		super.onStop();
	}
   @Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
							  @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_category, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Portrait uses a one-column grid and landscape a vertical linear list.
		int orientation = getResources().getConfiguration().orientation;
		recyclerView = view.findViewById(R.id.recyclerCategory);
		if (orientation == Configuration.ORIENTATION_PORTRAIT)
			recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
		else 
			recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// Marked before the request so onResume skips its own load.
		loading = true;
		loadCategories();
	}

	@Override
	public void onTopicClick(int categoryId) {
		// The value is used as a position in items, so it must point at a Category entry and not
		// at an ad slot.
		Category category = (Category) items.get(categoryId);
		Intent i = new Intent();
		i.setClass(getActivity(), MusicActivity.class);
		// MusicActivity gets the category's own id and title, and type 1.
		i.putExtra("position.category", category.getId());
		i.putExtra("title.category", category.getLangTitle());
		i.putExtra("type", 1);
		startActivity(i);
	}

}
