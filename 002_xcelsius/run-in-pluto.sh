#!/usr/bin/env bash
# Runs the portlet made from an SWF in Apache Pluto 2.0.3 on Tomcat 9.0.98, all from Maven Central.
# Usage: 002_xcelsius/run-in-pluto.sh file.swf   (after the README's build; stop: see what it prints)
set -euo pipefail
swf=$(realpath "$1")
root=$(cd "$(dirname "$0")/.." && pwd)
work=$root/002_xcelsius/target/pluto
name=$(basename "$swf" .swf | tr -cd 'a-zA-Z0-9_')
rm -rf "$work" && mkdir -p "$work/war"
get() { mvn -q dependency:copy -Dartifact="$1" -DoutputDirectory="$2"; }

# the portlet war, made by the creation utility's command line
(cd "$root/003_portletcreationutility/target" && java -cp "portletcreationutility.jar:lib/*" \
	com.torvevia.xcelsius.portletcreationutility.XCelsiusPortletCreationUtility -d "$work/war" "$swf")

# Tomcat, with the portal's container jars and the stubs (JNDI factory, portal services, SDK) in lib/
get org.apache.tomcat:tomcat:9.0.98:zip "$work"
unzip -q "$work/tomcat-9.0.98.zip" -d "$work" && tomcat=$work/apache-tomcat-9.0.98
chmod +x "$tomcat"/bin/*.sh && rm -rf "$tomcat"/webapps/*
for a in org.apache.portals.pluto:pluto-container-api:2.0.3 org.apache.portals.pluto:pluto-container-driver-api:2.0.3 \
	org.apache.portals.pluto:pluto-taglib:2.0.3 org.apache.portals:portlet-api_2.0_spec:1.0 javax.ccpp:ccpp:1.0; do get $a "$tomcat/lib"; done
cp "$root/stubs/target/stubs-1.0-SNAPSHOT.jar" "$tomcat/lib/"
sed -i 's#</tomcat-users>#<role rolename="pluto"/><user username="pluto" password="pluto" roles="pluto"/></tomcat-users>#' "$tomcat/conf/tomcat-users.xml"

# the portal, started before the portlet, with a page holding the portlet
get org.apache.portals.pluto:pluto-portal:2.0.3:war "$work"
mkdir -p "$work/pluto" "$tomcat/conf/Catalina/localhost" && unzip -q "$work/pluto-portal-2.0.3.war" -d "$work/pluto"
echo "<Context docBase=\"$work/pluto\" crossContext=\"true\"/>" > "$tomcat/conf/Catalina/localhost/pluto.xml"
sed -i "s#<render-config default=\"About Apache Pluto\">#&<page name=\"$name\" uri=\"/WEB-INF/themes/pluto-default-theme.jsp\"><portlet context=\"/$name\" name=\"$name\"/></page>#" \
	"$work/pluto/WEB-INF/pluto-portal-driver-config.xml"

# Pluto's assembly step: the portlet's PortletServlet entry in web.xml
mkdir "$tomcat/webapps/$name" && unzip -q "$work/war/$name.war" -d "$tomcat/webapps/$name"
sed -i "s#</web-app>#<servlet><servlet-name>$name</servlet-name><servlet-class>org.apache.pluto.container.driver.PortletServlet</servlet-class><init-param><param-name>portlet-name</param-name><param-value>$name</param-value></init-param><load-on-startup>1</load-on-startup></servlet><servlet-mapping><servlet-name>$name</servlet-name><url-pattern>/PlutoInvoker/$name</url-pattern></servlet-mapping></web-app>#" \
	"$tomcat/webapps/$name/WEB-INF/web.xml"

export CATALINA_PID=$work/tomcat.pid CATALINA_OPTS="-Djava.naming.factory.initial=stubs.portal.PortletServiceContextFactory"
"$tomcat/bin/catalina.sh" start > /dev/null
for i in $(seq 120); do
	grep -qs "Registered portlet application for context '/$name'" "$tomcat"/logs/*.log && break
	sleep 1
done
grep -qs "Registered portlet application for context '/$name'" "$tomcat"/logs/*.log || { echo "portlet not registered: see $tomcat/logs"; exit 1; }
echo "Portal page: http://localhost:8080/pluto/portal/$name   (log in as pluto / pluto)"
echo "Stop:        kill \$(cat $CATALINA_PID)"
