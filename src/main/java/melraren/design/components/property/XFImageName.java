/*
 * Holds a mutable image-source name as a type code plus two strings, with getters, setters and
 * type tests. The constructors and the setPackage, setPath and setURL setters set the type
 * together with the strings. setLocation and setResource change one string and leave the type as
 * it was.
 */
package melraren.design.components.property;

/**
 * Names an image source: a URL, a file path, or a resource in a package. location holds the URL,
 * path or package, and resource the resource. setPath and setURL set resource to "".
 */
public class XFImageName
{


  /**
   * Nothing checks that type holds one of these codes; for any other int, isURL, isPath and
   * isPackage all return false.
   */
  public static final int IN_URL = 0;
  public static final int IN_PATH = 1;
  public static final int IN_PACKAGE = 2;


  private int type;
  private String location;
  private String resource;

  public String getLocation()
  {
    return location;
  }


  public void setLocation(String text)
  {
    location = text;
  }



  public void setPackage(String package_, String resource)
  {
    type = IN_PACKAGE;
    location = package_;
    this.resource = resource;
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
    this.location = path;
    this.resource = "";
  }



  public void setURL(String url)
  {
    type = IN_URL;
    location = url;
    resource = "";
  }




  /**
   * Location and resource start as "", not null.
   */
  public XFImageName(int type)
  {
    this.type = type;
    location = "";
    resource = "";
  }


  /**
   * Copies the three fields from another name; because the setters replace references, later
   * setter calls on either object leave the other unchanged.
   */
  public XFImageName(XFImageName text)
  {
    type = text.getType();
    location = text.getLocation();
    resource = text.getResource();
  }


  public XFImageName(int type, String text)
  {
    this.type = type;
    location = text;
    resource = "";
  }


  public XFImageName(int type, String location, String resource)
  {
    this.type = type;
    this.location = location;
    this.resource = resource;
  }



  /**
   * Unlike the (int, String) constructor, here the first string is the package and the second is
   * the resource.
   */
  public XFImageName(String PackageName, String text)
  {
    type = XFImageName.IN_PACKAGE;
    location = PackageName;
    resource = text;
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





  public String getResource()
  {
    return resource;
  }


  public void setResource(String text)
  {
    resource = text;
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
