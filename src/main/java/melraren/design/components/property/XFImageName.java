package melraren.design.components.property;

/**
 * Names an image source: a URL, a file path, or a resource in a package. text1 holds the URL, path
 * or package, and text2 the resource. setPath and setURL set text2 to "".
 */
public class XFImageName
{


  /**
   * XImageNamePropertyType writes these values as the type int, so renumbering them changes how
   * saved data loads.
   */
  public static final int IN_URL = 0;
  public static final int IN_PATH = 1;
  public static final int IN_PACKAGE = 2;


  private int type;
  private String text1;
  private String text2;

  public String getText1()
  {
    return text1;
  }


  public void setText1(String text)
  {
    text1 = text;
  }



  public void setPackage(String package_, String resource)
  {
    type = IN_PACKAGE;
    text1 = package_;
    text2 = resource;
  }


  public boolean isPackage()
  {
    if (type == IN_PACKAGE)
    {
      return true;
    } else
    {
      return false;
    }
  }




  public void setPath(String path)
  {
    type = IN_PATH;
    this.text1 = path;
    this.text2 = "";
  }



  public void setURL(String url)
  {
    type = IN_URL;
    text1 = url;
    text2 = "";
  }




  /**
   * The type is stored as given and is not checked against the three constants.
   */
  public XFImageName(int type)
  {
    this.type = type;
    text1 = "";
    text2 = "";
  }


  /**
   * Copies the type and both string references.
   */
  public XFImageName(XFImageName text)
  {
    type = text.getType();
    text1 = text.getText1();
    text2 = text.getText2();
  }


  public XFImageName(int type, String text)
  {
    this.type = type;
    text1 = text;
    text2 = "";
  }


  public XFImageName(int type, String text1, String text2)
  {
    this.type = type;
    this.text1 = text1;
    this.text2 = text2;
  }



  /**
   * Always makes a package-type name, unlike the (int, String) constructor.
   */
  public XFImageName(String PackageName, String text)
  {
    type = XFImageName.IN_PACKAGE;
    text1 = PackageName;
    text2 = text;
  }


  public int getType()
  {
    return type;
  }


  public boolean isURL()
  {
    if (type == XFImageName.IN_URL)
    {
      return true;
    } else
    {
      return false;
    }
  }





  public String getText2()
  {
    return text2;
  }


  // Sets text2 despite its getter-like name.
  public void getText2(String text)
  {
    text2 = text;
  }




  public boolean isPath()
  {
    if (type == XFImageName.IN_PATH)
    {
      return true;
    } else
    {
      return false;
    }
  }





}
