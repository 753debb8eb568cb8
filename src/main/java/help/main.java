/*
 * Renders the help page as HTML. It reads the optional sid and find parameters, picks a stylesheet
 * from the User-Agent header, and writes a bordered table whose centre cell is filled by the
 * IncludeHelp tag. When find is non-empty, it appends a script that highlights that text. Output
 * goes through the PageContext's buffered writer. On any exception the buffer is cleared and the
 * exception is passed to the page context, and the finally block always flushes and releases the
 * context.
 */
package help;

import com.thraexsoftware.sirid.tagext.IncludeHelp;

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

public class main extends HttpJspBase {

    
	/**
	 * Static, so it is shared by every request to this class; once set, _jspx_init is skipped on
	 * later requests.
	 */
	private static boolean _jspx_inited = false;

	public final void _jspx_init() throws JasperException {
	}

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

		JspFactory _jspxFactory = null;
		PageContext pageContext = null;
		JspWriter out = null;
		JspWriter _jspx_out = null;


		try {
			if (!_jspx_inited) {
				_jspx_init();
				_jspx_inited = true;
			}
			_jspxFactory = JspFactory.getDefaultFactory();
			response.setContentType("text/html;charset=ISO-8859-1");
			// The arguments are no error page URL, a session required, an 8192-byte buffer and
			// autoflush on.
			pageContext = _jspxFactory.getPageContext(this, request, response, "", true, 8192, true);
			pageContext.getServletContext();
			pageContext.getServletConfig();
			pageContext.getSession();
			out = pageContext.getOut();
			_jspx_out = out;

			String sid = request.getParameter("sid");
			// Mapping null to an empty string keeps the length check from throwing. For example,
			// sid=abc gives "&sid=abc", while an absent sid leaves sidParam empty.
			if (sid == null) sid="";
			String sidParam="";
			if (sid.length()>0) sidParam="&sid="+sid;

			out.write("<html><head><title>Sirid Help</title>");

			// Use different styling for NS4:
			String css = "sirid.css";
			String ua = request.getHeader("User-Agent");
			ua = (ua == null) ? "" : ua.toLowerCase();
			// This is a substring match on the lowercased header. "Mozilla/4.76 [en]" contains
			// "mozilla/4.7" and gets ns4.css, while "Mozilla/4.0 (compatible...)" matches none and
			// keeps sirid.css.
			if ((ua.indexOf("mozilla/4.5") != -1) ||
				(ua.indexOf("mozilla/4.6") != -1) || 
				(ua.indexOf("mozilla/4.7") != -1))
			{
				css = "ns4.css";
			}

			out.write("<link rel=\"stylesheet\" href=\"../get_resource.jsp?resource="); out.print( css ); out.write("\" type=\"text/css\" /><script type=\"text/javascript\" src=\"../texthighlight.js\"></script></head><body><table class=\"area\" width=\"630px\" style=\"width: 90%; margin-left: 8px;\" border=\"0px\" cellpadding=\"0px\" cellspacing=\"0px\"><tr height=\"10px\"><td width=\"10px\" style=\"background-image:url(../get_resource.jsp?resource=images/nw.gif);\"><img src=\"../get_resource.jsp?resource=images/nano.gif\" width=\"10px\" height=\"10px\" /></td><td style=\"background-image:url(../get_resource.jsp?resource=images/n.gif);\"><img src=\"../get_resource.jsp?resource=images/nano.gif\" width=\"10px\" height=\"10px\" /></td><td width=\"10px\" style=\"background-image:url(../get_resource.jsp?resource=images/ne.gif);\"><img src=\"../get_resource.jsp?resource=images/nano.gif\" width=\"10px\" height=\"10px\" /></td></tr><tr><td width=\"10px\" style=\"background-image:url(../get_resource.jsp?resource=images/w.gif);\"><img src=\"../get_resource.jsp?resource=images/nano.gif\" width=\"10px\" height=\"10px\" /></td><td width=\"100%\">");
IncludeHelp _jspx_th_sirid_include_help_0 = new IncludeHelp();
_jspx_th_sirid_include_help_0.setPageContext(pageContext);
_jspx_th_sirid_include_help_0.setParent(null);
// The tag is released on every path, including when it throws.
try {
int _jspx_eval_sirid_include_help_0 = _jspx_th_sirid_include_help_0.doStartTag();
// The tag has no body, so nothing is evaluated whatever doStartTag returns.
if (_jspx_eval_sirid_include_help_0 != Tag.SKIP_BODY) {
} // End if
// On SKIP_PAGE the method returns before the closing markup is written. Both finally blocks still
// run: the tag is released, the writer flushed and the context released.
if (_jspx_th_sirid_include_help_0.doEndTag() == Tag.SKIP_PAGE) {
return;
}
} finally {
_jspx_th_sirid_include_help_0.release();
}
out.write("</td><td width=\"10px\" style=\"background-image:url(../get_resource.jsp?resource=images/e.gif);\"><img src=\"../get_resource.jsp?resource=images/nano.gif\" width=\"10px\" height=\"10px\" /></td></tr><tr height=\"10px\"><td width=\"10px\" style=\"background-image:url(../get_resource.jsp?resource=images/sw.gif);\"><img src=\"../get_resource.jsp?resource=images/nano.gif\" width=\"10px\" height=\"10px\" /></td><td style=\"background-image:url(../get_resource.jsp?resource=images/s.gif);\"><img src=\"../get_resource.jsp?resource=images/nano.gif\" width=\"10px\" height=\"10px\" /></td><td width=\"10px\" style=\"background-image:url(../get_resource.jsp?resource=images/se.gif);\"><img src=\"../get_resource.jsp?resource=images/nano.gif\" width=\"10px\" height=\"10px\" /></td></tr></table>");

			// Do the old text highlighting trick:
            String find = request.getParameter("find");
			if ( (find!=null) && (find.length()>0) )
			{
				// The raw parameter is placed between double quotes only after escapeJs, so quotes
				// or markup in it stay inside the string literal.
				out.write("<script type=\"text/javascript\">if((document.all)&&(!navigator.appVersion.indexOf(\"MSIE 4.\")!=-1)){TextHighlight.highlight(\""); out.print(escapeJs(find)); out.write("\");}</script>");
			}
			
			out.write("</body></html>");

		} catch (Exception t) {
			out = _jspx_out;
			// Discarding buffered markup keeps a half-written page from being sent ahead of the
			// error handling output.
			if (out != null && out.getBufferSize() != 0)
				out.clearBuffer();
			if (pageContext != null) pageContext.handlePageException(t);
		} finally {
			if (out != null) out.flush();
			if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
		}
	}

	// Escapes a value for use inside a double-quoted JavaScript string literal within an HTML script block.
	private static String escapeJs(String value) {
		// The initial capacity equals the input length, and each escaped character grows the
		// buffer as needed.
		StringBuffer sb = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '"': sb.append("\\\""); break;
				case '\'': sb.append("\\'"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				// Angle brackets and ampersands become hex escapes. For example, "</script>" is
				// written as \x3c/script\x3e, so the value cannot end the surrounding script
				// element, yet the browser's JavaScript still sees the original characters.
				case '<': sb.append("\\x3c"); break;
				case '>': sb.append("\\x3e"); break;
				case '&': sb.append("\\x26"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
