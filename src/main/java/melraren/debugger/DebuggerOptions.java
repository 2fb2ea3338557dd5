/*
 * Holds two debugger display settings, whether array indexes are shown and how deep watching
 * recurses, and loads or saves them as properties under the keys ShowArrayIndexes and
 * DepthOfRecursiveWatching.
 */
package melraren.debugger;

import melraren.util.EnhProperties;

class DebuggerOptions {
    
    boolean showArrayIndexesFlag;
    int     depthOfRecursiveWatching;
    
    void setShowArrayIndexes(boolean flag) {
        showArrayIndexesFlag = flag;
    }
    
    void setDepthOfRecursiveWatching(int depth) {
        depthOfRecursiveWatching = depth;
    }
    
    boolean showArrayIndexes() {
        return showArrayIndexesFlag;
    }
    
    int getDepthOfRecursiveWatching() {
        return depthOfRecursiveWatching;
    }
    
    void getProperties(EnhProperties properties) {
    
        // Missing properties fall back to false and to a depth of 2.
        showArrayIndexesFlag = properties.getBooleanProperty("ShowArrayIndexes", false);
        depthOfRecursiveWatching = properties.getIntProperty("DepthOfRecursiveWatching", 2);
    }
    
    void putProperties(EnhProperties properties) {
    
        properties.setBooleanProperty("ShowArrayIndexes", showArrayIndexesFlag);
        properties.setIntProperty("DepthOfRecursiveWatching", depthOfRecursiveWatching);
    }
}
