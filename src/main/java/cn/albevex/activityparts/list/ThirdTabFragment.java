package cn.albevex.activityparts.list;

/**
 * My activities, third tab: the activities the user collected.
 */
public class ThirdTabFragment extends MyActivityListFragment2 {
}
