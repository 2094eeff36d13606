/*
 * Studio screen that lists the app's saved photos, with share, delete and select-all actions in
 * the options menu. When the view is created with an empty back stack, initViews starts a
 * background task that fills PhotoFrameUtils.photoList from the content resolver. When the task
 * finishes, setupRecycler binds that shared list to a StudioAdapter, and the empty-state views are
 * shown if the list is empty. The adapter reports its item count back through onIntChanged, which
 * switches between the list and the empty state. With entries on the back stack, the screen
 * instead clears them and returns to MainActivity.
 */
package minebex.com.bsoft.settings;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.picture.photoframe.R;

import minebex.com.bsoft.activitys.FramesActivity;
import minebex.com.bsoft.activitys.MainActivity;
import minebex.com.bsoft.adapter.StudioAdapter;
import minebex.com.bsoft.listeners.IntChangeListener;
import minebex.com.bsoft.util.PhotoFrameUtils;

public class ActivityHolder extends BaseFragment implements IntChangeListener {
    private View rootView;
    private RecyclerView recyclerView;
    private StudioAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Static slot filled lazily by obtainInstance; a fragment made with the public constructor is
     * not stored here.
     */
    public static ActivityHolder instance;
    private LinearLayout linearLayout;
    private TextView emptyText;
    private LinearLayout createNewLayout;
    private Button createNewButton;
    private AsyncTask<Void, Void, Integer> loadTask;
    public ActivityHolder() {
    }

    /**
     * Creates the shared instance on the first call and returns that same object on later calls.
     */
    public static ActivityHolder obtainInstance() {

        if (instance == null) {
            instance = new ActivityHolder();
        }

        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.studio_fragment, container, false);
        // Needed for onCreateOptionsMenu to be called and the studio menu to appear.
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


       FragmentManager fragmentManager =  getActivity().getSupportFragmentManager();

        // Only a fresh start, with nothing on this activity's back stack, builds the list and
        // loads the banner ad.
        if (fragmentManager.getBackStackEntryCount() == 0) {
            initViews(view);
            loadAds(view);
        }else {

            // popBackStack is asynchronous, so the count stays fixed during the loop and one pop
            // is queued per entry. MainActivity is then opened with CLEAR_TOP, which closes the
            // activities above an existing MainActivity.
            for (int j = 0; j <fragmentManager.getBackStackEntryCount() ; j++) {
                fragmentManager.popBackStack();
            }
            Intent intent = new Intent(getActivity(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        Log.i("onCreateStudio", "onViewCreated: ");
    }

    private void loadAds(View view) {
        AdView mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void initViews(View view) {
        // The task starts before the views below are looked up. That works because onPostExecute
        // runs later on the main thread, after this method has assigned recyclerView, emptyText
        // and createNewLayout.
        loadTask = new LoadStudioTask().execute();
        emptyText = (TextView) view.findViewById(R.id.tvNoImageStudio);
        createNewLayout = (LinearLayout) view.findViewById(R.id.llCreateNew);
        createNewButton = (Button) view.findViewById(R.id.btnCreateNew);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleViewMyStudio);


        createNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FramesActivity.class);
                startActivity(intent);
            }
        });
    }

    public void setupRecycler() {
        // The adapter is built from the static PhotoFrameUtils.photoList that the load task has
        // just filled, and it reports count changes to onIntChanged.
        adapter = new StudioAdapter(getActivity(), PhotoFrameUtils.photoList);
        adapter.setListener(this);
        layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private class LoadStudioTask extends AsyncTask<Void, Void, Integer> {
        /**
         * The dialog is built when the task object is created inside initViews, so the fragment
         * must be attached to its activity at that point.
         */
        MaterialDialog progressDialog = new MaterialDialog.Builder(getActivity()).content(R.string.please_wait).progress(true, 1).build();
        // Taken with the dialog, as the fragment may be detached before the load runs.
        ContentResolver resolver = getActivity().getContentResolver();

        protected Integer doInBackground(Void... params) {
            // Runs off the main thread; the result is the list size, which updateViews uses to
            // choose the empty state.
            PhotoFrameUtils.loadLibraryPhotos(resolver);
            Log.i("doInBackground", "doInBackground: ");
            return PhotoFrameUtils.photoList.size();
        }

        protected void updateViews(Integer result) {
            setupRecycler();
            // Only an empty result hides the list; otherwise the layout's own visibility is kept.
            if (result == 0) {
                recyclerView.setVisibility(View.INVISIBLE);
                emptyText.setVisibility(View.VISIBLE);
                createNewLayout.setVisibility(View.VISIBLE);
            }
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();

        }

        protected void onPostExecute(Integer result) {
            // Views are updated before the progress dialog is dismissed.
            updateViews(result);
            super.onPostExecute(result);
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Log.i("onCreateOptionsMenu", "onOptionsItemSelected: ");
        inflater.inflate(R.menu.menu_studio, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                break;
            case R.id.action_delete:
                // Delete, share and select-all act on the adapter's selection, so they do nothing
                // until the load task has finished and setupRecycler has run.
                if (adapter != null)
                    adapter.confirmDeleteSelected();
                break;
            case R.id.action_share:
                if (adapter != null)
                    adapter.shareSelected();
                break;
            case R.id.menu_selectAll:
                // Toggles: with 5 items and 3 selected the counts differ and all are selected;
                // with 5 of 5 selected, everything is deselected.
                if (adapter == null)
                    break;
                if (adapter.getItems().size() != adapter.getSelectedCount()) {
                    adapter.selectAll();
                } else {
                    adapter.deselectAll();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A load still running is cancelled, so it never updates the views of a gone screen, and
        // its dialog is closed with the screen.
        if (loadTask != null && loadTask.cancel(true))
            ((LoadStudioTask) loadTask).progressDialog.dismiss();
    }

    public StudioAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(StudioAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onIntChanged(int count) {
        // A count of zero shows the empty text and create-new layout in place of the list; any
        // other count shows the list and hides both.
        if (count == 0) {
            recyclerView.setVisibility(View.INVISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            createNewLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.INVISIBLE);
            createNewLayout.setVisibility(View.INVISIBLE);
        }
    }
}
