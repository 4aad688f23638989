package unnamed;

/** An extra effect item that, like 3D items, may be unlocked for free. */
public class ExtraFilterInfo extends FilterItem {
}
