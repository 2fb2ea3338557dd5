package melraren.awt;

/**<p>Implementation of the class that hold source and
 * destination objects for drop operation.</p>
 * */
public class XFDragDropInfo implements MelrarenDragDropInfo
{
		/**
		 * The three references are kept as given and never changed; none is checked for null.
		 */
		private Object source;
		private Object destination;
		private Object previousItem;

		/**Constructor. assigns the source and destination components for drag&drop operation.*/
		public XFDragDropInfo(Object source, Object destination, Object previousObject) 
		{
			this.source = source;
			this.destination = destination;
			previousItem = previousObject;
		}

		public Object getDestination() 
		{
			return destination;
		}

		public Object getPreviousItem() 
		{
			return previousItem;
		}

		public Object getSource() 
		{
			return source;
		}

}
