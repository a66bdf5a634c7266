/*
 * Fetches the user's call lists from the server and shows them in a RecyclerView. onCreateView
 * starts an Ion request to URL_SERVERLIST with the user id and returns the view at once. The
 * callback later either fills the list through ListAdapter or reveals no_view. Tapping a row
 * stores that list's ListId and ListName in SessionManagement and then asks the hosting
 * HomeActivity to load it with getListData(true). The session object created in onCreateView is
 * shared by the callback and by every row's click handler.
 */
package com.solderel.app.calley.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.koushikdutta.ion.Ion;
import com.solderel.app.calley.R;
import com.solderel.app.calley.ServiceHandler;
import com.solderel.app.calley.SessionManagement;
import com.solderel.app.calley.activity.HomeActivity;
import com.solderel.app.calley.customfonts.RobotoBold;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shown while no list is loaded: the user's call lists from the server. Tapping one keeps its id
 * and name and loads it through HomeActivity.getListData.
 */
public class Tab1 extends Fragment {

    /**
     * Kept as a field so the asynchronous callback can still reach no_view after onCreateView has
     * returned.
     */
    View view;
    SessionManagement sessionManagement;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tab1, container, false);
        sessionManagement = new SessionManagement(getActivity());
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Ion.with(this).load(ServiceHandler.URL_SERVERLIST + "userid=" + sessionManagement.getUserId()).asString().withResponse()
                .setCallback((e, result) -> {
                    // The reply can arrive after the fragment has been detached. With no activity
                    // there is no context for a toast or a cast, so the result is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    // Covers a failed request and a response that carries no body.
                    if (e != null || result == null || result.getResult() == null) {
                        Toast.makeText(getActivity(), R.string.no_internet, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(result.getResult());
                        JSONArray data = jsonObject.optJSONArray("Data");
                        // Any of three cases shows the empty view: a StatusCode other than "1", no
                        // Data array, or an empty one. For example, {"StatusCode":"1","Data":[]}
                        // shows no_view and sets no adapter.
                        if (!jsonObject.optString("StatusCode").equals("1") || data == null || data.length() == 0) {
                            view.findViewById(R.id.no_view).setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setAdapter(new ListAdapter(data));
                        }
                    } catch (JSONException e1) {
                        // Reached when the body is not JSON; the list stays empty and no_view
                        // stays as the layout has it.
                        Toast.makeText(getActivity(), R.string.exception_occ, Toast.LENGTH_SHORT).show();
                    }
                });
        return view;
    }

    /**
     * Binds one JSON object of the Data array to each row. ListName is the row text and ListId is
     * what gets selected. The item count is the array length.
     */
    public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {
        JSONArray lists;

        public ListAdapter(JSONArray lists) {
            this.lists = lists;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.time_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            JSONObject list = lists.optJSONObject(position);
            holder.value.setText(list.optString("ListName"));
            holder.value.setOnClickListener(v -> {
                // Id and name are both stored before getListData is called. The cast requires this
                // fragment to be hosted by HomeActivity.
                sessionManagement.saveListId(list.optString("ListId"));
                sessionManagement.saveListName(list.optString("ListName"));
                ((HomeActivity) getActivity()).getListData(true);
            });
        }

        @Override
        public int getItemCount() {
            return lists.length();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            RobotoBold value;

            public ViewHolder(View itemView) {
                super(itemView);
                value = itemView.findViewById(R.id.value);
            }
        }
    }
}
