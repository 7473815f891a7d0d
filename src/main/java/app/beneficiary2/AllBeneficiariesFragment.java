/*
 * Shows the shared beneficiary list in a vertical RecyclerView, or a fallback layout when the list
 * is empty. onCreate hides the soft keyboard and creates a SessionStore before onCreateView builds
 * the view. The adapter gets the shared list and both AppConfig HTTP clients.
 */
package app.beneficiary2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quabevex.R;

import app.common.AppConfig;
import data.AppData;
import session.SessionStore;
import app.transfer.BeneficiaryAdapter;

public class AllBeneficiariesFragment extends Fragment {

	SessionStore session;
	

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView ;
		// Checked only when the view is created, so beneficiaries added later appear only after
		// the view is recreated.
		if (AppData.beneficiaryList.size() > 0) {
			 rootView = inflater.inflate(R.layout.fragment_allbeneficiaries, container, false);
			RecyclerView recyclerView = (RecyclerView)rootView.findViewById(R.id.activity_listview);
			BeneficiaryAdapter adapter = new BeneficiaryAdapter(getActivity(), AppData.beneficiaryList, AppConfig.httpClientAlt,AppConfig.httpClientMain);
			// The RecyclerView's own size does not depend on adapter contents, so item changes can
			// skip a full relayout.
			recyclerView.setHasFixedSize(true);
			recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
			recyclerView.setItemAnimator(new DefaultItemAnimator());
			recyclerView.setAdapter(adapter);
		}
		else
			rootView = inflater.inflate(R.layout.tab2_fragment, container, false);


		return rootView;
	}
	

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The fragment is attached by onCreate, so getActivity() returns its host here.
		getActivity()
		.getWindow()
		.setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		session = new SessionStore(getActivity());
	}


}
