package unnamed;

/** A preset filter given as a CGE config string (filterConfig). */
public class InstagramFilterInfo extends FilterItem {
}
