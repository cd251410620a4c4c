#!/bin/bash
# Run by the pom (exec-maven-plugin, generate-sources), from the project directory.
# - unpacks each AAR copied to target/aar-files and puts its classes (classes.jar, libs/*.jar)
#   into target/classes, which puts them on the compile and test class paths;
# - rewrites the few aapt2-only constructs in the AARs' res/ into what aapt v1 accepts;
# - links src/main/res with every AAR's res/ against the framework resources unpacked to
#   target/framework (or against the framework apk given as $1), writing target/resources.ap_
#   (read by Robolectric through com/android/tools/test_config.properties) and R.java for the
#   app package and every library package.
set -euo pipefail
shopt -s nullglob
T=target
rm -rf $T/aar $T/generated-sources/r $T/framework/framework.apk
mkdir -p $T/aar $T/generated-sources/r $T/classes

FW=${1:-}
if [ -z "$FW" ]; then
  FW=$T/framework/framework.apk
  (cd $T/framework && aapt add framework.apk resources.arsc AndroidManifest.xml >/dev/null)
fi

res=(); pkgs=()
for f in $T/aar-files/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  unzip -q -o "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do unzip -q -o "$j" -d $T/classes -x 'META-INF/*'; done
  if [ -d "$d/res" ]; then
    perl -e '
      my @files = glob("$ARGV[0]/*/*.xml"); my %macro;
      for (@files) { open my $h, "<", $_; local $/; my $s = <$h>;
                     $macro{$1} = $2 while $s =~ /<macro name="([^"]+)">([^<]*)<\/macro>/g }
      for my $f (@files) {
        open my $h, "<", $f; local $/; my $s = <$h>; close $h; my $o = $s;
        # <macro> resources: inline them
        $s =~ s/[ \t]*<macro name="[^"]+">[^<]*<\/macro>\n?//g;
        $s =~ s/\@macro\/([\w.]+)/$macro{$1}/g for 1..3;
        # <id name=".."/> shorthand
        $s =~ s/<id name=/<item type="id" name=/g;
        # fractions written as <dimen>
        $s =~ s/<dimen name="([^"]+)">([-\d.]+%p?)<\/dimen>/<item name="$1" type="dimen" format="fraction">$2<\/item>/g;
        # android: attrs re-declared with a format inside a declare-styleable
        $s =~ s/<attr format="[^"]*" name="android:/<attr name="android:/g;
        # @id/ references to ids declared further down the same layout
        $s =~ s/"\@id\//"\@+id\//g if $f =~ m{/layout[^/]*/[^/]+$};
        if ($s ne $o) { open $h, ">", $f; print $h $s; close $h }
      }' "$d/res"
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"); fi
done

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${res[@]}" \
  -I "$FW" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_
