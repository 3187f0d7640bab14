package unnamed;

/**
 * What a SectionedListAdapter is shown in; AmazingListView registers itself as one.
 */
public interface SectionChangeListener {
}
