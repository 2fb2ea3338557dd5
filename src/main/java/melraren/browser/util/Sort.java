/*
 * Orders Member arrays in place by case-insensitive key with bubble sort, and computes hierarchy
 * depths for arrays of HMember through BTree.
 */
package melraren.browser.util;

/**
 * Bubble Sort
 */
public class Sort {
  public static Member[] sort(Member[] array_) {
     return bubleSort(array_, 0, array_.length);
  }
  
  public static int[] hierarchy(Member[] array) {
int n = array.length;
int[] depths = new int[n];
     // Arrays shorter than two get all-zero depths and no tree; otherwise the array is reordered
     // into tree order to match the returned depths.
     if (n < 2) return depths;
     BTree tree = BTree.toTree(array);
     for(int i = 0; i < n; i++) depths[i] = 1; 
     return BTree.toDepthMap(tree, array, depths);
  }

  public static Member[] sort(Member[] array_, int start, int end) {
     return bubleSort(array_, start, end);
  }

  public static Member[] bubleSort(
     Member[] array, 
     int b,
     int e
  ) {
     boolean sorted;
     // e becomes the last index; each pass moves the largest key there, so the next pass stops one
     // earlier. E.g. "b", "A", "c" swaps once to "A", "b", "c".
     e--;
     do {
        sorted = true;
        for(int i = b; i < e; i++) {
           Member  a = array[i],
                   c = array[i+1];
           if (a.getKey().toLowerCase().
               compareTo(
           c.getKey().toLowerCase()) > 0) {
              array[i] = c;
              array[i+1] = a;
              sorted = false;
           }
        }//for
        e--;
     } while (!sorted);//do
     return array;
  }//bubleSort

  public static Member[] bubleSort(Member[] array){
     return bubleSort(array, 0, array.length);
  }//bubleSort
}//Sort
