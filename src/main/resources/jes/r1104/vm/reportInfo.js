<!DOCTYPE html>
<html><head><meta charset="UTF-8"><title>报表信息维护</title></head>
<body>
<h1>报表信息维护</h1>
<form action="getReportInfo.ajax"><input type="hidden" name="f" value="*.R0620.query"><input type="hidden" name="ssId" value="$ssId">
  <fieldset><legend>查询</legend>报表 <input name="f.REPORT_ID:like"> 起始 <input name="start" value="0" size="4">
  条数 <input name="limit" value="20" size="4"> <button>查询</button></fieldset></form>
<form action="deleteReportInfo.ajax" method="post"><input type="hidden" name="f" value="*.R0620.del">
  <fieldset><legend>删除</legend>报表（逗号分隔） <input name="reportId" required> <button>删除</button></fieldset></form>
<form action="addReportInfo.ajax" method="post"><input type="hidden" name="f" value="*.R0620.addOredit"><input type="hidden" name="v5" value="$ssId">
  <fieldset><legend>新增或修改</legend><select name="code"><option value="add">新增</option><option value="update">修改</option></select>
  报表（报表@口径起始日） <input name="reportId" required> 报表别名 <input name="reportAliasId"> 版本 <input name="reprotVersion">
  V1 <input name="v1"> V2 <input name="v2"> 币种 <input name="v3"> V4 <input name="v4"><br>
  分组数 <input name="groupCount" size="2">#foreach($i in [1..5]) G$i <input name="g$i" size="3">#end
  <button>保存</button></fieldset></form>
</body></html>
