package melraren.debugger;

import melraren.util.EnhProperties;

// ---- ---- ---- ----

//
// TITLE:        Watches
//
// PUPROSE:      model for watches of the debugger
//

public class Watches {
    /**
     * Watches Control-Object fuer das gesammte Subsystem
     */
    private Debugger debugger;

    /**
     * Watch Objekte
     */
    private Watch[] data;

    /**
     * View fuer diese Objekte
     */
    private WatchesView view;

    /**
     * Signalisiert dem Model, dass der View zu sehen ist
     */
    void watchesViewShown()
    {
        // View updates are skipped while the view is hidden, so it is brought up to date with
        // fresh values once it is shown.
        updateContent();
    }

    /**
     * fügt den Watch hinzu, wenn die Variable damit nicht schon beobachtet wird
     */
    void addWatch(Watch watch) {
        // determine the number of watches that currently exist
        int watchCount = getNumberOfWatches();

        // check whether the new watch is already in the list. Only proceed if NOT
        for(int i = 0; i < watchCount; i++)
            if(getWatch(i).getName().equals(watch.getName())) return;

        // replace the collection by extending its size by one
        Watch [] npw = new Watch[watchCount + 1];

        // copy the old elements to the bigger instance
        for(int i = 0; i < watchCount; i++) npw[i] = data[i];

        // append the new element
        npw[watchCount] = watch;

        // finally assign the new big collection as the current collection
        data = npw;

        // The value is fetched only after the watch is stored. The view is told the new index,
        // which equals the old count.
        watch.setCurrentValue(debugger.getCurrentValue(watch.getName()));

        view.update(WatchesView.HINT_INSERTED,watchCount);
    }



    /**
     * Einfuegen eines neuen Watch in der List an einer bestimmten Stelle
     */
    void insertWatch(int pos,Watch watch) throws ArrayIndexOutOfBoundsException {
        // determine the number of watches that currently exist
        int watchCount = getNumberOfWatches();

        // check whether the new watch is already in the list. Only proceed if NOT
        for (int i = 0; i < watchCount; i++) {
            if (getWatch(i).getName().equals(watch.getName())) return;
        }

        // replace the collection by extending its size by one
        Watch [] npw = new Watch[data.length + 1];

        // copy the old elements to the bigger instance before the insert position
        for(int i = 0; i < pos; i++) npw[i] = data[i];

        // set element at insert position
        npw[pos] = watch;

        // copy the old elements to the bigger instance after the insert position
        for(int i = pos + 1; i < npw.length; i++) npw[i] = data[i - 1];

        // finally assign the new big collection as the current collection
        data = npw;

        // Example: [a, b] with pos 1 gives [a, w, b]. A pos outside 0..count throws during the
        // copy, before data is replaced, so the list stays unchanged.
        watch.setCurrentValue(debugger.getCurrentValue(watch.getName()));

        view.update(WatchesView.HINT_INSERTED,pos);
    }

    /**
     * Holt einen Watch bestimmter Stelle
     */
    Watch getWatch(int pos) throws ArrayIndexOutOfBoundsException {
        // Throws for pos outside 0..count-1.
        return data[pos];
    }


    /**
     * Ersetzt den Watch an einer bestimmten Position
     */
    void replaceWatch(int position,Watch watch) throws ArrayIndexOutOfBoundsException {
        // determine the number of watches that currently exist
        int watchCount = getNumberOfWatches();

        // check whether the new watch is already in the list. Only proceed if NOT
        for(int i = 0; i < watchCount; i++)
            if(getWatch(i).getName().equals(watch.getName())) return;

        // The duplicate check covers every position, so giving a watch its own name again changes
        // nothing. A position outside the list throws here.
        data[position] = watch;

        watch.setCurrentValue(debugger.getCurrentValue(watch.getName()));

        view.update(WatchesView.HINT_CHANGED,position);
    }

    /**
     * Update des contents
     */
    void updateContent() {
        // One debugger query per watch.
        for(int i = 0; i < data.length; i++) {
            data[i].setCurrentValue(debugger.getCurrentValue(data[i].getName()));
        }

        view.update(WatchesView.HINT_COMPLETE_UPDATE,-1);
    }

    /**
     * Liefert View fuer dieses Fenster
     */
    public WatchesView getView() {
        return view;
    }

    /**
     *  gets the watches from the indicated properties object
     */
    void getProperties(EnhProperties ep) {
        // Reads "NumberOfWatches" and the 1-based keys "Watch1" to "WatchN". A missing count means
        // no watches.
        int numberOfWatches = ep.getIntProperty("NumberOfWatches",0);
        // The loaded list replaces the current one instead of adding to it.
        data = new Watch[0];

        for(int i = 0; i < numberOfWatches; i++) {
            String p = ep.getProperty("Watch" + (i+1),"");
            // Empty entries are skipped and repeated names are dropped by addWatch, so fewer
            // watches than the stored count may result.
            if(p.compareTo("") != 0) addWatch(new Watch(p));
        }

        updateContent();
    }

    /**
     * puts the watches to the indicated properties object
     */
    void putProperties(EnhProperties ep) {
        int numberOfWatches = getNumberOfWatches();

        // remove all old entries from the object
        for(int i = 0; i < numberOfWatches; i++) ep.remove("Watch" + (i+1));

        // count the number of watches
        numberOfWatches = getNumberOfWatches();

        // put it to the persistant object too
        ep.setIntProperty("NumberOfWatches",numberOfWatches);

        // Only names are stored, under the same 1-based keys getProperties reads. Values are
        // fetched again on load.
        for(int i = 0; i < numberOfWatches; i++) ep.put("Watch" + (i+1),getWatch(i).getName());
    }

    /**
     * Konstruktor
     */
    Watches(Debugger d) {
        debugger = d;
        // Starting empty keeps getNumberOfWatches and the loops valid before any properties are
        // loaded.
        data = new Watch[0];
        // The model creates and owns its view.
        view = new WatchesView(this);
    }

    int getNumberOfWatches() {
        return data.length;
    }

    /**
     * Entfernt einen Watch von einer bestimmten Stelle
     */
    void removeWatch(int pos) throws ArrayIndexOutOfBoundsException,NegativeArraySizeException {
        // replace the collection by reducing its size by one
        Watch [] npw = new Watch[getNumberOfWatches() - 1];

        // copy the old elements to the smaller instance before the delete position
        for(int i = 0; i < pos; i++) npw[i] = data[i];

        // copy the old elements to the smaller instance after the delete position
        for(int i = pos; i < npw.length; i++) npw[i] = data[i+1];

        // finally assign the new smaller collection as the current collection
        data = npw;

        // Example: [a, b, c] with pos 1 gives [a, c]. On an empty list the size becomes -1 and
        // NegativeArraySizeException is thrown. A pos at or past the count throws during the copy.
        // In both cases data is unchanged.
        view.update(WatchesView.HINT_REMOVED,pos);
    }

}
