/*
 * Handles the login form's post as a JSP page whose only content is the DoLogin tag. The service
 * method gets a page context, hands it to a new tag, then runs doStartTag and doEndTag. Because
 * DoLogin's end returns SKIP_PAGE after its redirect, the method returns early. The catch blocks
 * send any failure to the page context's error handling. The outer finally flushes the writer and
 * releases the page context.
 */
import com.thraexsoftware.sirid.tagext.DoLogin;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.JasperException;
import org.apache.jasper.runtime.HttpJspBase;

public class plogin extends HttpJspBase {

    private static boolean _jspx_inited = false;

    public final void _jspx_init()
            throws JasperException {
    }

    public void _jspService(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {

        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        JspWriter out = null;

        try {
            if (!_jspx_inited) {
                _jspx_init();
                _jspx_inited = true;
            }
            _jspxFactory = JspFactory.getDefaultFactory();
            response.setContentType("text/html;charset=ISO-8859-1");
            // The arguments mean no error page, no session, an 8192-character buffer and automatic
            // flushing.
            pageContext = _jspxFactory.getPageContext(this, request, response,
                    "", false, 8192, true);
            pageContext.getServletContext();
            pageContext.getServletConfig();
            out = pageContext.getOut();

            DoLogin nethra_dologin = null;
            boolean _jspx_th_nethra_dologin_r1_c1 = false;
            nethra_dologin = new DoLogin();
            nethra_dologin.setPageContext(pageContext);
            nethra_dologin.setParent(null);
            _jspx_th_nethra_dologin_r1_c1 = false;
            try {
                int _jspx_eval_nethra_dologin_r1_c1 = nethra_dologin.doStartTag();
                if (_jspx_eval_nethra_dologin_r1_c1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                }
                // DoLogin always ends the page here, so the method returns. The inner finally
                // still releases the tag because the flag is set first.
                if (nethra_dologin.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    _jspx_th_nethra_dologin_r1_c1 = true;
                    return;
                }
            } catch (Throwable _jspx_exception) {
                // The flag is set before rethrowing so that the finally block releases the tag on
                // failure too.
                _jspx_th_nethra_dologin_r1_c1 = true;
                throw _jspx_exception;
            } finally {
                if (_jspx_th_nethra_dologin_r1_c1) {
                    nethra_dologin.release();
                }
            }
            // This line is reached only when the tag lets the page go on.
            nethra_dologin.release();
        } catch (Exception e) {
            // Discards the buffered output so that the error handling writes to an empty response.
            if (out != null && out.getBufferSize() != 0)
                out.clearBuffer();
            if (pageContext != null) pageContext.handlePageException(e);
        } finally {
            if (out != null) out.flush();
            if (_jspxFactory != null) _jspxFactory.releasePageContext(pageContext);
        }
    }
}
