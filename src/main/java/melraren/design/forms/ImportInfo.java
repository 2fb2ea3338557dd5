package melraren.design.forms;

/** Property for import:
 */
class ImportInfo {
    ImportInfo (String name) {
	this.name = name;
    }
    String name;
    /**
     * Counts the components that need the import, starting at 1 for the first.
     */
    int refCount=1;
}
