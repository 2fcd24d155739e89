package cn.albevex.fragment;

/**
 * More mamas: the later tabs of Mothers of interest.
 */
public class MoreFragment extends MamaListFragment {

    @Override
    protected String type() {
        return "more";
    }
}
