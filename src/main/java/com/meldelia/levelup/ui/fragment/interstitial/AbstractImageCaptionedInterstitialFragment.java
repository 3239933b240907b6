package com.meldelia.levelup.ui.fragment.interstitial;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.meldelia.levelup.core.model.Interstitial;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpRequest;
import com.meldelia.levelup.core.net.RequestUrlException;
import com.meldelia.levelup.core.net.request.config.RequestConfig;
import com.meldelia.levelup.core.net.request.config.UnauthenticatedRequestConfigBuilder;
import com.meldelia.levelup.core.util.DatabaseHelperUtils;
import com.meldelia.levelup.core.util.DisplayUtils;
import com.meldelia.levelup.ui.IdResources;
import com.meldelia.levelup.ui.LayoutResources;
import com.meldelia.levelup.ui.loader.ImageLoaderFactory;
import com.meldelia.levelup.ui.text.HtmlUtils;
import com.meldelia.levelup.ui.view.WebImageViewWithSummaryOverlay;

/**
 * The abstract base class of all interstitials featuring a large image with a caption.
 */
public abstract class AbstractImageCaptionedInterstitialFragment
        extends AbstractInterstitialFragment {

    /**
     * Created in onCreate and reused for the image URL load in onCreateView.
     */
    private ImageLoader volleyImageLoader;

    /**
     * Must be implemented by subclasses. A returned layout ID is inflated into the view
     * {@link IdResources#levelup_fragment_content}.
     *
     * @return the ID of the layout to inflate into the container, or -1 if no layout should be
     *         inflated.
     */
    protected abstract int getContentLayoutId();

    /**
     * Perform additional tasks in subclass to display and configure the given interstitial.
     *
     * @param overlay the overlay view of the interstitial.
     * @param interstitial the interstitial dto used to populate ui elements
     */
    protected abstract void populateOverlay(
            WebImageViewWithSummaryOverlay overlay,
            final Interstitial interstitial);

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        volleyImageLoader = ImageLoaderFactory.createImageLoader(getActivity());
    }

    @Override
    public final View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        // Inflated without attaching to the container; subclass content is inflated into it
        // further down.
        final View rootView =
                inflater.inflate(
                        LayoutResources.levelup_fragment_interstitial,
                        container,
                        false);

        final Interstitial interstitial = this.getInterstitial();

        final WebImageViewWithSummaryOverlay imageView =
                (WebImageViewWithSummaryOverlay) rootView
                        .findViewById(IdResources.levelup_interstitial_image);

        // The overlay is populated before the image URL is set and before the description is
        // filled in.
        this.populateOverlay(imageView, interstitial);

        try {
            // With no image URL, no image is requested and the view stays empty.
            if (interstitial.getImageUrl() != null) {
                final RequestConfig config =
                        new UnauthenticatedRequestConfigBuilder(this.getActivity(), null);

                final String density = DisplayUtils.getDensityName(config.context);

                final Uri.Builder builder =
                        Uri.parse(interstitial.getImageUrl()).buildUpon();

                // Asks for an image sized for the screen density, at 320 by 212. These numbers are
                // fixed request parameters, not measured from the view.
                builder.appendQueryParameter("density", density); //$NON-NLS-1$
                builder.appendQueryParameter("width", "320"); //$NON-NLS-1$  //$NON-NLS-2$
                builder.appendQueryParameter("height", "212"); //$NON-NLS-1$  //$NON-NLS-2$

                // Building the request through LevelUpRequest can throw RequestUrlException, which
                // the catch below swallows.
                final LevelUpRequest request = new LevelUpRequest(config.context,
                        HttpMethod.GET, DatabaseHelperUtils.checkNotNull(builder.build()),
                        config.accessTokenRetriever);

                imageView.setImageUrl(request.getUrl().toString(), volleyImageLoader);
            }
        } catch (final RequestUrlException ignored) {
            // The image is optional; leave it empty.
        }

        final TextView description = (TextView) rootView.findViewById(android.R.id.text1);

        // The description is HTML and is rendered as styled text.
        description.setText(HtmlUtils.fromHtml(interstitial.getDescriptionHtml()));

        // -1 is the sentinel for "no content layout" (see NoActionInterstitialFragment); any other
        // value is inflated and attached to the content container.
        if (-1 != getContentLayoutId()) {
            inflater.inflate(getContentLayoutId(), (ViewGroup) rootView
                    .findViewById(IdResources.levelup_fragment_content));
        }

        return rootView;
    }
}
