/*
 * Lazily creates one shared LookupManager; getReadyManager also attaches a LookupDatabase named
 * "lookupfilter" when it is missing, while getOrCreateInstance alone returns the instance without
 * a database.
 */
package unnamed

import com.camera.com.commonlib.BaseApplication

class LookupManager {

    var database: LookupDatabase? = null
    private val sourceManagers = ArrayList<Any>()

    companion object {

        private var instance: LookupManager? = null

        fun getReadyManager(): LookupManager {

            if (getOrCreateInstance()?.database == null) {
                getOrCreateInstance()!!.database = LookupDatabase(BaseApplication.baseContext, "lookupfilter");
            }
            return getOrCreateInstance()!!
        }


        fun getOrCreateInstance(): LookupManager? {
            if (LookupManager.instance == null) {
                LookupManager.instance = LookupManager()
            }
            return LookupManager.instance
        }
    }

}
