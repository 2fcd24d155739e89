package cn.albevex.fragment;

/**
 * The mamas recommended to the user: the first tab of Mothers of interest.
 */
public class RecommendFragment extends MamaListFragment {

    @Override
    protected String type() {
        return "recommend";
    }
}
