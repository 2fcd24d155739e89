package cn.albevex.fragment;

/**
 * The mamas who posted pictures: the third tab of Mothers of interest.
 */
public class ProductFragment extends MamaListFragment {

    @Override
    protected String type() {
        return "product";
    }
}
