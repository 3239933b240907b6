/*
 * Base fragment for choosing a delivery address. It shows the user's addresses in a list and
 * leaves both the new-address action and the selection to subclasses. Its content stays hidden
 * until showContent is called. On first creation it queues a request for the address list on a
 * worker fragment. The view setup wires the adapter, the row clicks and the button, and once the
 * activity exists it starts an address loader with AddressLoaderCallbacks.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.core.net.AbstractRequest;
import com.meldelia.levelup.core.net.AccessTokenCacheRetriever;
import com.meldelia.levelup.core.net.request.factory.UserAddressRequestFactory;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.LevelUpStringIds;
import com.meldelia.levelup.ui.util.IdGenerator;
import com.meldelia.levelup.ui.util.ViewUtils;
import com.meldelia.levelup.ui.adapter.DeliveryAddressPickerAdapter;
import com.meldelia.levelup.ui.adapter.ParcelableListAdapter;
import com.meldelia.levelup.ui.callback.UserAddressListRefreshCallback;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

public abstract class AbstractDeliveryAddressPickerFragment extends AbstractContentFragment {
    /**
     * Taken once from IdGenerator when the class loads, so every instance of the picker uses the
     * same loader id.
     */
    private static final int addressLoaderId = IdGenerator.nextId();
    /**
     * Created anew in onViewCreated, so it is null before the first view exists and is replaced
     * with each new view.
     */
    protected ParcelableListAdapter<UserAddress> adapter;

    static void showContent(final AbstractDeliveryAddressPickerFragment fragment) {
        // Passes true to setContentShown; the view setup passes false until data arrives.
        fragment.setContentShown(true);
    }

    /**
     * Called when a new address is requested to be added.
     */
    protected abstract void onNewAddressRequested();
    /**
     * Called when the user selects a delivery address.
     *
     * @param address the selected address
     */
    protected abstract void onAddressSelected(UserAddress address);
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only when there is no saved state, so a fragment recreated from saved state does
        // not queue the list request again.
        if (null == savedInstanceState) {
            final AbstractRequest request =
                    new UserAddressRequestFactory(getActivity(),
                            new AccessTokenCacheRetriever()).newListRequest();

            // The request runs under a worker fragment held by the fragment manager, with a
            // refresh callback built from the same request and keyed by the callback's class name.
            LevelUpWorkerFragment.addIfAbsent(getFragmentManager(),
                    request,
                    new UserAddressListRefreshCallback(request,
                            UserAddressListRefreshCallback.class.getName()));
        }
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater,
                                final ViewGroup container,
                                final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater
                .inflate(LayoutResources.levelup_fragment_delivery_address_picker,
                        container,
                        false);
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        adapter = new DeliveryAddressPickerAdapter();

        final ListView listView =
                (ListView) ViewUtils.findView(view, android.R.id.list);
        listView.setAdapter(adapter);
        // Row taps and the button1 click go through helper listeners that each hold a reference to
        // this fragment.
        listView.setOnItemClickListener(new DeliveryAddressItemClickListener(this));
        ViewUtils.findView(view, android.R.id.button1)
                .setOnClickListener(new DeliveryAddressClickListener(this));

        // Passes false here; showContent later passes true once loading completes.
        setContentShown(false);
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().setTitle(LevelUpStringIds.levelup_delivery_address_picker_title);

        // initLoader reuses an existing loader under this id, for example after a configuration
        // change, instead of starting a new load; the trailing byte argument is passed as zero.
        getLoaderManager().initLoader(addressLoaderId,
                null,
                new AddressLoaderCallbacks(this, (byte) 0));
    }

}
