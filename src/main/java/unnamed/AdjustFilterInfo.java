package unnamed;

/** An adjustment tool; filterTarget names the parameter the seek bar drives. */
public class AdjustFilterInfo extends FilterItem {
}
