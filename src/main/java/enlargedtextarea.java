/*
 * Serves a popup page with a large text box. A header tag runs first; the GetSid tag's body then
 * runs a nested login check. If the check reports an expired session, the page writes only a short
 * message. Otherwise it writes a page with a stylesheet link, localized text, a textarea filled
 * from window.dialogArguments[0], and a button that returns the edited text through
 * window.returnValue and closes the window. Every tag is released in a finally block, and an end
 * result of SKIP_PAGE stops the page at that point.
 */
import com.thraexsoftware.sirid.tagext.GetSid;
import com.thraexsoftware.sirid.tagext.GetString;
import com.thraexsoftware.sirid.tagext.SetResponseHeader;
import com.thraexsoftware.sirid.tagext.VerifyLogin;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.JasperException;
import org.apache.jasper.runtime.HttpJspBase;

public class enlargedtextarea extends HttpJspBase
{
  /**
   * Static, so it is shared by every request to this class; once set, the empty _jspx_init is
   * skipped.
   */
  private static boolean _jspx_inited = false;

  public final void _jspx_init() throws JasperException {
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    JspWriter out = null;
    try
    {
      if (!_jspx_inited) {
        _jspx_init();
        _jspx_inited = true;
      }
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html;charset=ISO-8859-1");
      // The arguments give no error page, no session, an 8192-byte buffer and autoflush.
      pageContext = _jspxFactory.getPageContext(this, request, response, "", false, 8192, true);

      pageContext.getServletContext();
      pageContext.getServletConfig();
      out = pageContext.getOut();

      SetResponseHeader _jsp_resheader_0 = new SetResponseHeader();
      _jsp_resheader_0.setPageContext(pageContext);
      _jsp_resheader_0.setParent(null);
      try {
        _jsp_resheader_0.doStartTag();
        // On SKIP_PAGE the rest of the page is not evaluated
        if (_jsp_resheader_0.doEndTag() == Tag.SKIP_PAGE) {
          return;
        }
      } finally {
        _jsp_resheader_0.release();
      }

      GetSid _jsp_getsid_0 = new GetSid();
      _jsp_getsid_0.setPageContext(pageContext);
      _jsp_getsid_0.setParent(null);
      try {
        // SKIP_BODY skips the body and goes straight to doEndTag.
        if (_jsp_getsid_0.doStartTag() != Tag.SKIP_BODY)
        {
          // findAttribute searches the page, request, session and application scopes in turn. It
          // returns null if the attribute is absent, and print then writes the text "null".
          String stylesheet = (String) pageContext.findAttribute("stylesheet");
          int _jsp_eval_verifylogin_0 = Tag.SKIP_BODY;
          VerifyLogin _jsp_verifylogin_0 = new VerifyLogin();
          _jsp_verifylogin_0.setPageContext(pageContext);
          // Setting the parent lets VerifyLogin find its enclosing GetSid tag.
          _jsp_verifylogin_0.setParent(_jsp_getsid_0);
          try {
            // a start result other than SKIP_BODY means the session has expired
            _jsp_eval_verifylogin_0 = _jsp_verifylogin_0.doStartTag();
            if (_jsp_verifylogin_0.doEndTag() == Tag.SKIP_PAGE) {
              return;
            }
          } finally {
            _jsp_verifylogin_0.release();
          }

          if (_jsp_eval_verifylogin_0 != Tag.SKIP_BODY)
            out.write("<html><head><title>Sirid</title></head><body>The session has expired; cannot display window</body></html>");
          else {
            out.write("<html><head><link rel=\"stylesheet\" href=\"");
            out.print(stylesheet);
            out.write("\" type=\"text/css\" /><title>Sirid</title></head><body style=\"margin:8px\" scroll=\"no\">");
            GetString.printString(pageContext, "general", "description");
            out.write("<br /><textarea wrap=\"virtual\" name=\"uinput\" style=\"width:610px; height:395px\" cols=\"60\" rows=\"40\"></textarea><table><tr height=\"6px\"><td><img src=\"get_resource.jsp?resource=images/nano.gif\" height=\"6px\" width=\"6px\" /></td></tr></table><input type=\"button\" class=\"button\" name=\"Done\" value=\"");
            GetString.printString(pageContext, "task", "done");
            // The script comes after the textarea so the element exists when the prefill line
            // runs.
            out.write("\" onclick=\"done();\" /><script type=\"text/javascript\">document.getElementById('uinput').value=window.dialogArguments[0];function done(){window.returnValue=document.getElementById('uinput').value;window.close();}</script></body></html>");
          }
        }
        if (_jsp_getsid_0.doEndTag() == Tag.SKIP_PAGE) {
          return;
        }
      } finally {
        _jsp_getsid_0.release();
      }
    }
    catch (Exception ex)
    {
      // This discards any partial page still in the buffer before the error is handled.
      if ((out != null) && (out.getBufferSize() != 0))
        out.clearBuffer();
      if (pageContext != null) pageContext.handlePageException(ex);
    }
    finally
    {
      // This also runs after an early return on an end result of SKIP_PAGE, so buffered output is
      // still sent.
      if (out != null) out.flush();

      // The page context goes back to the factory even when an exception occurred.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
    }
  }
}
