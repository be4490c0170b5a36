#!/usr/bin/env bash
# Host set-up for the demos (run as root): installs what is missing of cups, cups-bsd, socat and
# fonts-wqy-zenhei, starts cupsd, and adds the two raw CUPS queues that send to the stand-in printer
# at 127.0.0.1:9100: LabelPrinter, described with the printer name PrintViaDriver_Demo sets, and Default.
set -eu
cd "$(dirname "$0")"
missing=""
for package in cups cups-bsd socat fonts-wqy-zenhei; do
    dpkg -s "$package" >/dev/null 2>&1 || missing="$missing $package"
done
if [ -n "$missing" ]; then
    apt-get update -q
    DEBIAN_FRONTEND=noninteractive apt-get install -y -q $missing
fi
name=$(sed -n 's/.*printername="\([^"]*\)".*/\1/p' src/main/java/com/AlraRio/Demo/PrintViaDriver_Demo.java)
# A new cupsd may not take requests at once, so the queues are tried again for up to 30 s.
for i in $(seq 1 30); do
    pgrep -x cupsd >/dev/null || cupsd
    lpadmin -p LabelPrinter -D "$name" -E -v socket://127.0.0.1:9100 -o printer-error-policy=abort-job &&
        lpadmin -p Default -D Default -E -v socket://127.0.0.1:9100 -o printer-error-policy=abort-job && break
    [ "$i" = 30 ] && { tail -n 20 /var/log/cups/error_log; exit 1; }
    sleep 1
done
lpstat -v
