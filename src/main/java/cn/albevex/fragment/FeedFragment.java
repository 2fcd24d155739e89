package cn.albevex.fragment;

/**
 * The mamas who shared something lately: the second tab of Mothers of interest.
 */
public class FeedFragment extends MamaListFragment {

    @Override
    protected String type() {
        return "feed";
    }
}
