/*
 * Fragment that builds an AgentWeb view filling a new FrameLayout. It adds a JsBridge for page
 * scripts under the name "fly2think" and loads the URL kept in its arguments. newInstance must be
 * used to create it, because onCreateView reads the URL back with requireArguments.
 */
package lib.app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.just.agentweb.AgentWeb;

/** A tab's web page, with the JS bridge that SettingActivity's pages have too. */
public class WebFragment extends Fragment {

    public AgentWeb agentWeb;

    public static WebFragment newInstance(String url, boolean flag) {
        WebFragment fragment = new WebFragment();
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        // The arguments Bundle is restored when the fragment is re-created, so the URL survives
        // where a plain field would be lost.
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(requireContext());
        // closeIndicator turns off AgentWeb's loading progress indicator.
        agentWeb = AgentWeb.with(requireActivity())
                .setAgentWebParent(root, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .createAgentWeb()
                .ready()
                .get();
        // The bridge is added before loadUrl because a JavaScript interface becomes visible to a
        // page only from the next load. This way the first page can already call fly2think.
        agentWeb.getJsInterfaceHolder().addJavaObject("fly2think", new JsBridge(agentWeb, requireActivity()));
        // requireArguments throws if the fragment was created without arguments.
        agentWeb.getWebCreator().getWebView().loadUrl(requireArguments().getString("url"));
        return root;
    }
}
